/*
 * Carries an Android string resource id as its message instead of text.
 */
package com.kizitonwose.urlmanager.utils;

public class IntMessageException extends OperationException {

    private final int messageRes;

    public IntMessageException(int messageRes) {
        super();
        this.messageRes = messageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
