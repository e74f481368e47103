/*
 * A shortened link stored with its target and creation value, made Parcelable and usable wherever
 * a HideableLink is expected. The history properties simply expose shortUrl and longUrl.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable

data class GoogleHiddenLink(

        var shortUrl: String,
        var longUrl: String,
        var created: String

) : Parcelable, HideableLink {

    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString, and it is
     * not written to the Parcel. An instance recreated from a Parcel starts with 0.
     */
    var id: Int = 0

    /**
     * Returns the HideableLink interface's own implementation unchanged.
     */
    override val cleanShortLink: String
        get() = super.cleanShortLink

    override val historyLongUrl: String get() = longUrl

    override val historyShortUrl: String get() = shortUrl

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GoogleHiddenLink> {
            override fun createFromParcel(source: Parcel): GoogleHiddenLink {
                return GoogleHiddenLink(
                        shortUrl = source.readString()!!,
                        longUrl = source.readString()!!,
                        created = source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GoogleHiddenLink?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shortUrl)
        dest.writeString(longUrl)
        dest.writeString(created)
    }
}
