/*
 * Signals that there is no network connection, using the no-internet string resource as its
 * message.
 */
package com.kizitonwose.urlmanager.utils;

import com.kizitonwose.urlmanager.R;

public final class NoInternetException extends IntMessageException {
    public NoInternetException() {
        super(R.string.no_internet_exception);
    }
}
