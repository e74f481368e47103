/*
 * Two ways an error is shown to the user: as a toast or as a dialog.
 */
package com.kizitonwose.urlmanager.model;

public enum ErrorType {

    TOAST,
    DIALOG

}
