/*
 * One named entry with its click count, such as a single referrer or country, exposed to analytics
 * code through Analyzable and made Parcelable as two strings, count then id.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable
import com.kizitonwose.urlmanager.feature.analytics.base.Analyzable

data class GoogleAnalyticsType(

        val count: String,
        val id: String

) : Parcelable, Analyzable {

    /**
     * Parses the stored string on each call, so "42" gives 42. A non-numeric or out-of-range count
     * throws NumberFormatException.
     */
    override fun getItemClicks(): Int = count.toInt()

    override fun getItemName(): String = id

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GoogleAnalyticsType> {
            override fun createFromParcel(source: Parcel): GoogleAnalyticsType {
                return GoogleAnalyticsType(
                        count = source.readString()!!,
                        id = source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GoogleAnalyticsType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(count)
        dest.writeString(id)
    }
}
