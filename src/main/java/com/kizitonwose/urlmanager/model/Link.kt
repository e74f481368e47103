/*
 * Represents a shortened link with its original URL, a hidden flag, and creation and hiding dates,
 * usable both as a history entry and as a hideable link. When omitted, the flag defaults to false
 * and both dates to the moment of construction. It is parcelled field by field, and
 * createFromParcel must read in exactly the order writeToParcel writes.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable

import com.kizitonwose.urlmanager.feature.history.base.HistoryType

import java.util.Date

data class Link(var shortLink: String,
                var longLink: String,
                var isHidden: Boolean = false,
                var creationDate: Date = Date(),
                var hiddenDate: Date = Date()
) : HistoryType, Parcelable, HideableLink {

    override val historyShortUrl: String
        get() = this.shortLink

    override val historyLongUrl: String
        get() = this.longLink

    /**
     * Kept out of the constructor, so it is ignored by equals, hashCode and copy. It is parcelled
     * last, so a restored link still names its stored row.
     */
    var id: Int = 0

    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            // id cannot be passed to the constructor, so it is read last and assigned in apply
            // once the link exists.
            return Link(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date).apply { id = parcel.readInt() }
        }

        override fun newArray(size: Int): Array<Link?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(shortLink)
            writeString(longLink)
            // Stored as 1 or 0, which createFromParcel turns back into a Boolean by comparing with
            // 0.
            writeInt(if (isHidden) 1 else 0)
            // Date is Serializable, which lets createFromParcel cast readSerializable's result
            // back to Date.
            writeSerializable(creationDate)
            writeSerializable(hiddenDate)
            writeInt(id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
