/*
 * Holds one entry of a Google short-link history response so it can be shown in the history list
 * and passed between Android components in a Parcel. It serves its id as the short URL and longUrl
 * as the long URL. toHiddenItem turns the entry into a GoogleHiddenLink. createFromParcel must
 * read fields in the exact order writeToParcel writes them, with the nested analytics item last.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable

import com.kizitonwose.urlmanager.feature.history.base.HistoryType

data class GoogleHistoryItem(
        val kind: String,
        val id: String,
        val longUrl: String,
        val status: String,
        val created: String,
        val analytics: GoogleAnalyticsItem) : HistoryType, Parcelable {

    /**
     * The id is the short link itself, so it doubles as the short URL.
     */
    override val historyShortUrl: String
        get() = this.id

    override val historyLongUrl: String
        get() = this.longUrl

    /**
     * Carries only the short URL, long URL and creation time; kind, status and analytics are
     * dropped.
     */
    fun toHiddenItem(): GoogleHiddenLink =
            GoogleHiddenLink(
                    shortUrl = this.id,
                    longUrl = this.longUrl,
                    created = this.created)

    companion object CREATOR : Parcelable.Creator<GoogleHistoryItem> {
        override fun createFromParcel(parcel: Parcel): GoogleHistoryItem {
            // The !! throws if any of the five strings was written as null.
            return GoogleHistoryItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    GoogleAnalyticsItem.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GoogleHistoryItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(kind)
            writeString(id)
            writeString(longUrl)
            writeString(status)
            writeString(created)
            // The analytics fields go straight into the same parcel after the strings, which is
            // where createFromParcel reads them back with GoogleAnalyticsItem.CREATOR.
            analytics.writeToParcel(dest, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
