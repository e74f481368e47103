package com.kizitonwose.urlmanager.utils;

import com.kizitonwose.urlmanager.R;

/**
 * Exception to be thrown when the error is from an unknown reason.
 */
public final class UnknownReasonException extends IntMessageException {
    public UnknownReasonException() {
        // Passes the string resource id for an unexplained failure.
        super(R.string.unknown_reason_exception);
    }
}
