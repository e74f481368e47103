/*
 * Time frames for analytics, with a lookup from list position and a numeric code per frame.
 */
package com.kizitonwose.urlmanager.feature.analytics.base

/**
 * Time frame for analytics.
 */
enum class AnalyticsTime {
    ALL_TIME, PAST_MONTH, PAST_WEEK, PAST_DAY, PAST_TWO_HOURS;

    companion object {
        /**
         * Positions 0 to 4 follow declaration order; others throw.
         */
        fun fromPosition(position: Int) = when (position) {
            0 -> ALL_TIME
            1 -> PAST_MONTH
            2 -> PAST_WEEK
            3 -> PAST_DAY
            4 -> PAST_TWO_HOURS
            else -> throw UnsupportedOperationException("Unknown AnalyticsTime position: $position")
        }
    }

    /**
     * Numeric code for the time frame.
     */
    fun getCode() = when (this) {
        // Three frames share this code, so it cannot be mapped back to one frame.
        PAST_MONTH, PAST_WEEK, PAST_DAY -> 1
        PAST_TWO_HOURS -> 2
        ALL_TIME -> -1
    }
}
