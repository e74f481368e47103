/*
 * Gson model pairing a domain with its bitly_pro_domain JSON flag.
 */
package com.kizitonwose.urlmanager.model.request

import com.google.gson.annotations.SerializedName

data class BitlyProDomain(
    val domain: String,
    @SerializedName("bitly_pro_domain") val isBitlyProDomain: Boolean
)
