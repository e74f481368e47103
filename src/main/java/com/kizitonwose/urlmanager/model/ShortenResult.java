/*
 * An immutable value holding one shortening outcome: the short and long link and, on failure, an
 * error type and message. It is Serializable, so it can travel whole in an Intent or Bundle, and
 * every field type must stay Serializable for that to work.
 */
package com.kizitonwose.urlmanager.model;

import java.io.Serializable;

/**
 * Outcome of one shortening request, broadcast by ShortenService under the extra "result".
 * A null success flag marks a link that is still waiting for its result.
 */
public class ShortenResult implements Serializable {

    private final Boolean success;
    private final String shortUrl;
    private final String longUrl;
    private final ErrorType errorType;
    private final String errorMessage;

    public ShortenResult(Boolean success, String shortUrl, String longUrl) {
        // The three-argument form leaves errorType and errorMessage null, as for a success or a
        // pending result.
        this(success, shortUrl, longUrl, null, null);
    }

    public ShortenResult(Boolean success, String shortUrl, String longUrl, ErrorType errorType, String errorMessage) {
        this.success = success;
        this.shortUrl = shortUrl;
        this.longUrl = longUrl;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    /**
     * False while the result is pending.
     */
    public boolean isSuccessful() {
        // The null check comes first because unboxing a null Boolean throws NullPointerException.
        return success != null && success;
    }

    public boolean isPending() {
        return success == null;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
