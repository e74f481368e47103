/*
 * Holds one entry of Bitly click counts as parsed by Gson, pairing a short URL with user and
 * global click totals and an optional error.
 */
package com.kizitonwose.urlmanager.model

import com.google.gson.annotations.SerializedName

data class BitlyClicks (
    @SerializedName("short_url") val shortUrl: String,
    @SerializedName("global_hash") val globalHash: String?,
    @SerializedName("user_clicks") val userClicks: Int = 0,
    @SerializedName("user_hash") val userHash: String?,
    @SerializedName("global_clicks") val globalClicks: Int = 0,
    @SerializedName("error") val error: String?
)
