/*
 * Gson model holding a link's keyword, URL and title, each declared non-nullable.
 */
package com.kizitonwose.urlmanager.model.request

import com.google.gson.annotations.SerializedName

data class YourlsUrl(
    @SerializedName("keyword") val keyword: String,
    @SerializedName("url") val url: String,
    @SerializedName("title") val title: String
)
