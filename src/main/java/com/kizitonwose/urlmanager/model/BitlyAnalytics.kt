/*
 * Holds one decoded analytics report: its time unit settings plus a list of items, which Gson
 * reads from either a "countries" or a "referrers" JSON array.
 */
package com.kizitonwose.urlmanager.model

import com.google.gson.annotations.SerializedName

data class BitlyAnalytics(@SerializedName("units") val units: Int,
                          @SerializedName("unit_reference_ts") val unitReferenceTs: String,
                          @SerializedName("tz_offset") val tzOffset: Int,
                          @SerializedName("unit") val unit: String,
                          @SerializedName("countries", alternate = ["referrers"])
                          val items: List<BitlyAnalyticsItem> = emptyList())
