/*
 * Carries the short URL, long URL and creation time of a Bitly link so it can be passed between
 * Android components as a Parcelable and shown through the history URL accessors. The parcel holds
 * only those three values, written and read in the same order.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Simplified representation of a Bitly link history item.
 */
data class BitlyHiddenLink (var shortUrl: String, var longUrl: String, var created: Long): Parcelable, HideableLink {

    /**
     * Not part of the constructor or the parcel, so equals ignores it and a copy rebuilt from a
     * parcel starts at 0.
     */
    var id: Int = 0

    override val historyShortUrl: String
        get() = shortUrl

    override val historyLongUrl: String
        get() = longUrl

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shortUrl)
        parcel.writeString(longUrl)
        parcel.writeLong(created)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BitlyHiddenLink> {
        override fun createFromParcel(parcel: Parcel): BitlyHiddenLink {
            return BitlyHiddenLink(parcel)
        }

        override fun newArray(size: Int): Array<BitlyHiddenLink?> {
            return arrayOfNulls(size)
        }
    }
}
