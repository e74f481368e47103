/*
 * Gson model of a shortened link, mapping snake_case JSON keys to properties.
 */
package com.kizitonwose.urlmanager.model.request

import com.google.gson.annotations.SerializedName

data class BitlyShortUrl(
    @SerializedName("global_hash") val globalHash: String,
    @SerializedName("hash") val hash: String,
    @SerializedName("long_url") val longUrl: String,
    @SerializedName("new_hash") val newHash: Int,
    @SerializedName("url") val url: String
)
