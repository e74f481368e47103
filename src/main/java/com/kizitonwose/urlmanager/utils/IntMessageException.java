package com.kizitonwose.urlmanager.utils;

/**
 * Base for failures whose message is a string resource id.
 */
public class IntMessageException extends OperationException {

    public IntMessageException(int messageRes) {
        super();
    }
}
