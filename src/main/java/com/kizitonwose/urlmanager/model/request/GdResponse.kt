package com.kizitonwose.urlmanager.model.request

import com.google.gson.annotations.SerializedName

data class GdResponse(
    @SerializedName("shorturl") val shortUrl: String,

    @SerializedName("errorcode") val errorCode: Int?,
    @SerializedName("errormessage") private val errorMessage: String?
) {
    // Filled in by Gson only; not part of equals/hashCode/toString
    @SerializedName("url") var longUrl: String? = null
        private set

    /**
     * Success means errorcode was absent or null; shortUrl and the private errorMessage are not
     * checked.
     */
    val isSuccessful get() = errorCode == null
}
