/*
 * Holds the click totals for one time span plus four breakdown lists (referrers, countries,
 * browsers, platforms) of GoogleAnalyticsType entries, and makes them Parcelable. Serialization is
 * a flat stream: the two click strings, then, for each list, a size followed by that many nested
 * entries written by each entry's own writeToParcel. createFromParcel must mirror writeToParcel
 * field for field and list for list.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable

data class GoogleAnalyticsTime(

        val shortUrlClicks: String,
        val longUrlClicks: String?,
        val referrers: List<GoogleAnalyticsType> = emptyList(),
        val countries: List<GoogleAnalyticsType> = emptyList(),
        val browsers: List<GoogleAnalyticsType> = emptyList(),
        val platforms: List<GoogleAnalyticsType> = emptyList()

) : Parcelable {

    /**
     * No-argument form for an empty span: both counts are the string "0" and all four lists fall
     * back to their empty defaults.
     */
    constructor() : this("0", "0")

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GoogleAnalyticsTime> {
            override fun createFromParcel(source: Parcel): GoogleAnalyticsTime {
                return GoogleAnalyticsTime(
                        shortUrlClicks = source.readString()!!,
                        longUrlClicks = source.readString(),
                        referrers = mutableListOf<GoogleAnalyticsType>().apply {
                            // The leading int is the size written in writeToParcel: for example, 3
                            // reads three entries and 0 yields an empty list.
                            repeat(source.readInt()) {
                                add(GoogleAnalyticsType.CREATOR.createFromParcel(source))
                            }
                        },
                        countries = mutableListOf<GoogleAnalyticsType>().apply {
                            repeat(source.readInt()) {
                                add(GoogleAnalyticsType.CREATOR.createFromParcel(source))
                            }
                        },

                        browsers = mutableListOf<GoogleAnalyticsType>().apply {
                            repeat(source.readInt()) {
                                add(GoogleAnalyticsType.CREATOR.createFromParcel(source))
                            }
                        },

                        platforms = mutableListOf<GoogleAnalyticsType>().apply {
                            repeat(source.readInt()) {
                                add(GoogleAnalyticsType.CREATOR.createFromParcel(source))
                            }
                        }
                )
            }

            override fun newArray(size: Int): Array<GoogleAnalyticsTime?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shortUrlClicks)
        dest.writeString(longUrlClicks)

        // The size prefix tells the reader where this list ends and the next one begins.
        dest.writeInt(referrers.size)
        referrers.forEach { it.writeToParcel(dest, 0) }

        dest.writeInt(countries.size)
        countries.forEach { it.writeToParcel(dest, 0) }

        dest.writeInt(browsers.size)
        browsers.forEach { it.writeToParcel(dest, 0) }

        dest.writeInt(platforms.size)
        platforms.forEach { it.writeToParcel(dest, 0) }
    }
}
