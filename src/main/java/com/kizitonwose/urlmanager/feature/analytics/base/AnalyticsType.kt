/*
 * Kinds of analytics breakdown, looked up by list position.
 */
package com.kizitonwose.urlmanager.feature.analytics.base

/**
 * Type of analytics data.
 */
enum class AnalyticsType {
    REFERRERS, COUNTRIES, BROWSERS, PLATFORMS;

    companion object {
        /**
         * Positions 0 to 3 match declaration order, so each equals its ordinal; anything else
         * throws.
         */
        fun fromPosition(position: Int) = when (position) {
            0 -> REFERRERS
            1 -> COUNTRIES
            2 -> BROWSERS
            3 -> PLATFORMS
            else -> throw UnsupportedOperationException("Unknown AnalyticsType position: $position")
        }
    }
}
