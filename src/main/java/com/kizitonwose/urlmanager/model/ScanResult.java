/*
 * Rating scale from EXCELLENT down to VERY_POOR, plus UNKNOWN.
 */
package com.kizitonwose.urlmanager.model;

import java.io.Serializable;

public enum ScanResult implements Serializable {

    EXCELLENT,
    GOOD,
    UNSATISFACTORY,
    POOR,
    VERY_POOR,
    UNKNOWN
}
