/*
 * One row of a report: a country or referrer name and its click count, exposed to shared analytics
 * code through the Analyzable getters.
 */
package com.kizitonwose.urlmanager.model

import com.google.gson.annotations.SerializedName
import com.kizitonwose.urlmanager.feature.analytics.base.Analyzable

data class BitlyAnalyticsItem(@SerializedName("country", alternate = ["referrer"]) val name: String,
                              @SerializedName("clicks") val clicks: Int) : Analyzable {

    override fun getItemClicks() = clicks

    override fun getItemName() = name
}
