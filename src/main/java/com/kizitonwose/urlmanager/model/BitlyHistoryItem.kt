/*
 * Models one Bitly link history entry as decoded by Gson and makes it Parcelable so it can travel
 * between Android components. writeToParcel and createFromParcel must walk the fields in the same
 * order. Each nullable Int or Boolean goes out as a presence flag followed by its value, and the
 * attached click data travels as a Gson JSON string. toHiddenItem reduces the entry to a
 * BitlyHiddenLink.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.kizitonwose.urlmanager.feature.history.base.HistoryType

data class BitlyHistoryItem(
    @SerializedName("keyword_link") val keywordLink: String?,
    @SerializedName("archived") val archived: Boolean?,
    @SerializedName("user_ts") val userTs: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("created_at") val createdAt: Long,
    @SerializedName("tags") val tags: List<String> = mutableListOf(),
    @SerializedName("modified_at") val modifiedAt: Int?,
    @SerializedName("campaign_ids") val campaignIds: List<String> = mutableListOf(),
    @SerializedName("private") val _private: Boolean?,
    @SerializedName("aggregate_link") val aggregateLink: String?,
    @SerializedName("long_url") val longUrl: String,
    @SerializedName("client_id") val clientId: String?,
    @SerializedName("link") val link: String): Parcelable, HistoryType {

    /**
     * Prefers keywordLink and falls back to link when keywordLink is null.
     */
    override val historyShortUrl: String
        get() = keywordLink ?: link

    override val historyLongUrl: String
        get() = longUrl
    /**
     * Not set by the constructor; reading it before assignment throws.
     */
    lateinit var clicks: BitlyClicks

    /**
     * Uses link rather than keywordLink, so the hidden copy's short URL can differ from
     * historyShortUrl.
     */
    fun toHiddenItem(): BitlyHiddenLink{
        return BitlyHiddenLink (link, longUrl, createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keywordLink)

        // A non-null value is written as flag 1 followed by the value, and null as flag 0 alone;
        // for example archived = false writes 1, 0 and archived = null writes just 0.
        if (archived != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (archived) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (userTs != null) {
            parcel.writeInt(1)
            parcel.writeInt(userTs)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(title)
        parcel.writeLong(createdAt)
        parcel.writeStringList(tags)

        if (modifiedAt != null) {
            parcel.writeInt(1)
            parcel.writeInt(modifiedAt)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeStringList(campaignIds)

        if (_private != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (_private) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(aggregateLink)
        parcel.writeString(longUrl)
        parcel.writeString(clientId)
        parcel.writeString(link)
        // Written last as JSON, matching the final readString in createFromParcel.
        parcel.writeString(Gson().toJson(clicks))
    }

    companion object CREATOR : Parcelable.Creator<BitlyHistoryItem> {
        override fun createFromParcel(parcel: Parcel): BitlyHistoryItem {
            // Arguments are evaluated in the order written, which matches writeToParcel. Each flag
            // is read first, and a second Int is read only when the flag is non-zero. The string
            // lists come back non-null because non-null lists were written. clicks is set in apply
            // because it is not a constructor parameter.
            return BitlyHistoryItem(
                keywordLink = parcel.readString(),
                archived = if(parcel.readInt()!=0) {parcel.readInt() != 0}else null,
                userTs = if(parcel.readInt()!=0) {parcel.readInt()} else null,
                title = parcel.readString(),
                createdAt = parcel.readLong(),
                tags = parcel.createStringArrayList()!!,
                modifiedAt = if(parcel.readInt()!=0) {parcel.readInt()}else null,
                campaignIds = parcel.createStringArrayList()!!,
                _private = if(parcel.readInt()!=0) {parcel.readInt() != 0}else null,
                aggregateLink = parcel.readString(),
                longUrl = parcel.readString()!!,
                clientId = parcel.readString(),
                link = parcel.readString()!!
            ).apply { clicks = Gson().fromJson(parcel.readString(), BitlyClicks::class.java) }
        }

        override fun newArray(size: Int): Array<BitlyHistoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
