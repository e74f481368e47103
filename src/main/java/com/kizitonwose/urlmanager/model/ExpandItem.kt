/*
 * Carries a link, its redirect destination and an optional scan result through an Android Parcel.
 * writeToParcel and CREATOR handle the fields in the same fixed order.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable
import com.kizitonwose.urlmanager.feature.expandscan.ScanResult

data class ExpandItem(
    var longLink: String,
    var redirectDestination: String,
    var scanResult: ScanResult? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(longLink)
        parcel.writeString(redirectDestination)
        // A 1 or 0 flag goes before the scan result's name, so the reader knows whether a name
        // string follows.
        if (scanResult != null) {
            parcel.writeInt(1)
            parcel.writeString(scanResult!!.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpandItem> {
        override fun createFromParcel(parcel: Parcel) =
            ExpandItem(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) ScanResult.valueOf(parcel.readString()!!) else null
            )

        override fun newArray(size: Int) = arrayOfNulls<ExpandItem>(size)
    }
}
