/*
 * Holds the parameters for a URL-shortening call, which Gson serializes under the names signature,
 * url and keyword.
 */
package com.kizitonwose.urlmanager.model.request

import com.google.gson.annotations.SerializedName

data class YourlsRequest(
    @SerializedName("signature")
    val apiKey: String,
    @SerializedName("url")
    val longUrl: String,
    @SerializedName("keyword")
    val desiredShortUrl: String? = null
) {
    /**
     * Gson still serializes these fixed body properties, but the data class's equals, hashCode and
     * copy ignore them.
     */
    val action = "shorturl"
    val format = "json"
}
