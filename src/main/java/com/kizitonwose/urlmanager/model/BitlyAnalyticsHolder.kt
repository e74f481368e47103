/*
 * Keeps ten reports, one for each pairing of the country or referrer breakdown with five time
 * spans, and returns the items for any requested pairing. The holder moves between Android
 * components as a Parcelable: the whole object is written as one JSON string with Gson and read
 * back the same way.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsTime
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsType

class BitlyAnalyticsHolder() : Parcelable {

    /**
     * Each of these lateinit fields must be assigned before getAnalyticsFor or toString reads it;
     * reading an unset one throws UninitializedPropertyAccessException.
     */
    lateinit var allTimeCountries: BitlyAnalytics
    lateinit var pastMonthCountries: BitlyAnalytics
    lateinit var pastWeekCountries: BitlyAnalytics
    lateinit var pastDayCountries: BitlyAnalytics
    lateinit var pastTwoHoursCountries: BitlyAnalytics

    lateinit var allTimeReferrers: BitlyAnalytics
    lateinit var pastMonthReferrers: BitlyAnalytics
    lateinit var pastWeekReferrers: BitlyAnalytics
    lateinit var pastDayReferrers: BitlyAnalytics
    lateinit var pastTwoHoursReferrers: BitlyAnalytics

    /**
     * Builds a Pair of type and time and matches it by equality against ten Pair constants. For
     * example, (COUNTRIES, PAST_DAY) returns pastDayCountries.items. Any pairing not listed falls
     * to the else branch, which throws and reports the two enum ordinals.
     */
    fun getAnalyticsFor(type: AnalyticsType, time: AnalyticsTime): List<BitlyAnalyticsItem> {
        return when (Pair(type, time)) {
            Pair(AnalyticsType.REFERRERS, AnalyticsTime.ALL_TIME) -> allTimeReferrers.items
            Pair(AnalyticsType.REFERRERS, AnalyticsTime.PAST_MONTH) -> pastMonthReferrers.items
            Pair(AnalyticsType.REFERRERS, AnalyticsTime.PAST_WEEK) -> pastWeekReferrers.items
            Pair(AnalyticsType.REFERRERS, AnalyticsTime.PAST_DAY) -> pastDayReferrers.items
            Pair(AnalyticsType.REFERRERS, AnalyticsTime.PAST_TWO_HOURS) -> pastTwoHoursReferrers.items
            Pair(AnalyticsType.COUNTRIES, AnalyticsTime.ALL_TIME) -> allTimeCountries.items
            Pair(AnalyticsType.COUNTRIES, AnalyticsTime.PAST_MONTH) -> pastMonthCountries.items
            Pair(AnalyticsType.COUNTRIES, AnalyticsTime.PAST_WEEK) -> pastWeekCountries.items
            Pair(AnalyticsType.COUNTRIES, AnalyticsTime.PAST_DAY) -> pastDayCountries.items
            Pair(AnalyticsType.COUNTRIES, AnalyticsTime.PAST_TWO_HOURS) -> pastTwoHoursCountries.items
            else -> throw UnsupportedOperationException("Unknown analytics combination: ${Pair(type.ordinal, time.ordinal)}")
        }
    }

    /**
     * Reads all ten reports, so it throws if any field is still unset.
     */
    override fun toString(): String {
        return "BitlyAnalyticsHolder(allTimeCountries = $allTimeCountries, " +
                "pastMonthCountries = $pastMonthCountries," +
                " pastWeekCountries = $pastWeekCountries," +
                " pastDayCountries = $pastDayCountries," +
                " pastTwoHoursCountries = $pastTwoHoursCountries," +
                " allTimeReferrers = $allTimeReferrers," +
                " pastMonthReferrers = $pastMonthReferrers," +
                " pastWeekReferrers = $pastWeekReferrers," +
                " pastDayReferrers = $pastDayReferrers, " +
                "pastTwoHoursReferrers = $pastTwoHoursReferrers)"
    }

    // All ten reports go in as one JSON text, so a parceled holder comes back full.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    /**
     * Returns 0 because the parcel carries only a string and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BitlyAnalyticsHolder> {
        override fun createFromParcel(parcel: Parcel): BitlyAnalyticsHolder {
            // Parses the JSON string written by writeToParcel back into a new holder, with Gson
            // setting the fields by reflection.
            return Gson().fromJson(parcel.readString(), BitlyAnalyticsHolder::class.java)
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator needs for
         * parceled arrays.
         */
        override fun newArray(size: Int): Array<BitlyAnalyticsHolder?> {
            return arrayOfNulls(size)
        }
    }

}
