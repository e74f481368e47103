package com.kizitonwose.urlmanager.utils;

import com.kizitonwose.urlmanager.R;

/**
 * Exception thrown in case the entered url wasn't valid.
 */
public final class InvalidUrlException extends IntMessageException {
    public InvalidUrlException() {
        // Passes the string resource id for an invalid url.
        super(R.string.invalid_url_exception);
    }
}
