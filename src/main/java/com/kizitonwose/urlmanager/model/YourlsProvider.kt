/*
 * Holds a name, endpoint and API key for a YOURLS service and passes them through a Parcel as
 * three strings in that fixed order.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable

data class YourlsProvider(val name: String, val endpoint: String, val apiKey: String) : Parcelable {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; writeToParcel
     * leaves it out too, so a parcelled copy starts at 0.
     */
    var id: Int = 0

    companion object CREATOR : Parcelable.Creator<YourlsProvider> {
        /**
         * The !! throws if any string was written as null.
         */
        override fun createFromParcel(parcel: Parcel) = YourlsProvider(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)

        override fun newArray(size: Int): Array<YourlsProvider?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
            writeString(endpoint)
            writeString(apiKey)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
