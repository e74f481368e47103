/*
 * Names seven structure options, from standard and letter-case variants to numbers-only and
 * custom.
 */
package com.kizitonwose.urlmanager.utils;

public enum Structure {
    STANDARD,
    LOWER_CASE,
    LOWER_CASE_PRONOUNCEABLE,
    UPPER_CASE,
    UPPER_CASE_PRONOUNCEABLE,
    NUMBERS_ONLY,
    CUSTOM
}
