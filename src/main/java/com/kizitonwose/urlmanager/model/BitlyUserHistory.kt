/*
 * Gson fills this from the JSON keys link_history and result_count, defaulting to an empty list
 * and zero.
 */
package com.kizitonwose.urlmanager.model

import com.google.gson.annotations.SerializedName

data class BitlyUserHistory(
    @SerializedName("link_history")
    val linkHistory: MutableList<BitlyHistoryItem> = mutableListOf(),
    @SerializedName("result_count")
    val resultCount: Int = 0
)
