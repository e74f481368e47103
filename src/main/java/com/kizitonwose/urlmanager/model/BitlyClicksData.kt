/*
 * Wraps the list of click entries found under the JSON key clicks.
 */
package com.kizitonwose.urlmanager.model

import com.google.gson.annotations.SerializedName

data class BitlyClicksData (
    @SerializedName("clicks") val clicks: List<BitlyClicks> = mutableListOf(),
)
