/*
 * Gson model of a status reply with optional short-URL fields.
 */
package com.kizitonwose.urlmanager.model.request

import com.google.gson.annotations.SerializedName

data class YourlsResponse(
    val statusCode: Int,
    val status: String,
    val message: String? = null,
    @SerializedName("shorturl") val shortUrl: String? = null,
    @SerializedName("url") val shortUrlData: YourlsUrl? = null
) {
    /**
     * A 200 without shortUrl still counts as failure.
     */
    val isSuccessful get() = statusCode == 200 && shortUrl != null
}
