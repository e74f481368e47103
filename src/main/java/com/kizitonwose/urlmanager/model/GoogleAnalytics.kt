/*
 * Holds a link's metadata strings and its click analytics, so they can pass through a Parcel and
 * be queried by statistic and time window. writeToParcel writes five strings and then hands off to
 * GoogleAnalyticsItem. CREATOR reads them back in that same order, so the two must change
 * together. The query methods pick one bucket out of the nested per-window analytics.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsTime
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsTime.*
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsType
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsType.*

data class GoogleAnalytics(
    val kind: String,
    val id: String,
    val longUrl: String,
    val status: String,
    val created: String,
    val analytics: GoogleAnalyticsItem
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeString(id)
        parcel.writeString(longUrl)
        parcel.writeString(status)
        parcel.writeString(created)
        // The nested item is written inline with no presence flag and with flags fixed at 0, so
        // CREATOR must read it last.
        analytics.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getAnalyticsFor(type: AnalyticsType, time: AnalyticsTime): List<GoogleAnalyticsType> {
        // Matching on a Pair compares by equality, so the else branch is required; any unlisted
        // pair throws with the two ordinals in the message.
        return when (type to time) {
            // For example, COUNTRIES with PAST_WEEK returns analytics.week.countries.
            REFERRERS to ALL_TIME -> analytics.allTime.referrers
            REFERRERS to PAST_MONTH -> analytics.month.referrers
            REFERRERS to PAST_WEEK -> analytics.week.referrers
            REFERRERS to PAST_DAY -> analytics.day.referrers
            REFERRERS to PAST_TWO_HOURS -> analytics.twoHours.referrers

            COUNTRIES to ALL_TIME -> analytics.allTime.countries
            COUNTRIES to PAST_MONTH -> analytics.month.countries
            COUNTRIES to PAST_WEEK -> analytics.week.countries
            COUNTRIES to PAST_DAY -> analytics.day.countries
            COUNTRIES to PAST_TWO_HOURS -> analytics.twoHours.countries

            BROWSERS to ALL_TIME -> analytics.allTime.browsers
            BROWSERS to PAST_MONTH -> analytics.month.browsers
            BROWSERS to PAST_WEEK -> analytics.week.browsers
            BROWSERS to PAST_DAY -> analytics.day.browsers
            BROWSERS to PAST_TWO_HOURS -> analytics.twoHours.browsers

            PLATFORMS to ALL_TIME -> analytics.allTime.platforms
            PLATFORMS to PAST_MONTH -> analytics.month.platforms
            PLATFORMS to PAST_WEEK -> analytics.week.platforms
            PLATFORMS to PAST_DAY -> analytics.day.platforms
            PLATFORMS to PAST_TWO_HOURS -> analytics.twoHours.platforms

            else -> throw UnsupportedOperationException("Unknown analytics combination: ${type.ordinal to time.ordinal}")
        }
    }

    // The when needs no else because it covers every AnalyticsTime value, so adding a new time
    // value will not compile until it is handled here.
    fun getTotalClicksFor(time: AnalyticsTime): Int {
        return when (time) {
            ALL_TIME -> analytics.allTime.shortUrlClicks.toInt()
            PAST_MONTH -> analytics.month.shortUrlClicks.toInt()
            PAST_WEEK -> analytics.week.shortUrlClicks.toInt()
            PAST_DAY -> analytics.day.shortUrlClicks.toInt()
            PAST_TWO_HOURS -> analytics.twoHours.shortUrlClicks.toInt()
        }
    }

    companion object CREATOR : Parcelable.Creator<GoogleAnalytics> {
        override fun createFromParcel(parcel: Parcel): GoogleAnalytics {
            // Reads the five strings in the order writeToParcel wrote them, then lets
            // GoogleAnalyticsItem.CREATOR read the rest; each !! throws if a string comes back
            // null.
            return GoogleAnalytics(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                GoogleAnalyticsItem.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GoogleAnalytics?> {
            return arrayOfNulls(size)
        }
    }
}
