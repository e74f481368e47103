/*
 * Bundles analytics figures for five time spans (all time, month, week, day, two hours) into one
 * Parcelable so they can travel together between Android components. Each span is a
 * GoogleAnalyticsTime. This class writes and reads the spans in a fixed sequence by handing the
 * shared Parcel to that type's own writeToParcel and CREATOR.
 */
package com.kizitonwose.urlmanager.model

import android.os.Parcel
import android.os.Parcelable

data class GoogleAnalyticsItem(

        val allTime: GoogleAnalyticsTime,
        val month: GoogleAnalyticsTime,
        val week: GoogleAnalyticsTime,
        val day: GoogleAnalyticsTime,
        val twoHours: GoogleAnalyticsTime) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GoogleAnalyticsItem> {
            override fun createFromParcel(source: Parcel): GoogleAnalyticsItem {
                // Reads the five spans in exactly the order writeToParcel emits them. The Parcel
                // carries no field names, so reordering either side would give a span another
                // span's data.
                return GoogleAnalyticsItem(
                        allTime = GoogleAnalyticsTime.CREATOR.createFromParcel(source),
                        month = GoogleAnalyticsTime.CREATOR.createFromParcel(source),
                        week = GoogleAnalyticsTime.CREATOR.createFromParcel(source),
                        day = GoogleAnalyticsTime.CREATOR.createFromParcel(source),
                        twoHours = GoogleAnalyticsTime.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<GoogleAnalyticsItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        allTime.writeToParcel(dest, 0)
        month.writeToParcel(dest, 0)
        week.writeToParcel(dest, 0)
        day.writeToParcel(dest, 0)
        twoHours.writeToParcel(dest, 0)
    }
}
