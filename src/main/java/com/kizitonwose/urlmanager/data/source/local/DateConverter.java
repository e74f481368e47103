package com.kizitonwose.urlmanager.data.source.local;

import java.util.Date;

/**
 * Converts the java Date object to a timestamp and back
 */

public final class DateConverter {

    /**
     * Null stays null in both directions. Otherwise the value is epoch milliseconds, e.g. new
     * Date(0) maps to 0L.
     */
    public final Long dateToTimestamp(Date value) {
        return value != null ? Long.valueOf(value.getTime()) : null;
    }

    public final Date timestampToDate(Long value) {
        return value == null ? null : new Date(value);
    }
}
