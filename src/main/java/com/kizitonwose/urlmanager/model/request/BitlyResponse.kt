/*
 * Gson envelope wrapping a typed data payload with status text and code.
 */
package com.kizitonwose.urlmanager.model.request

import com.google.gson.annotations.SerializedName

data class BitlyResponse<T>(
    @SerializedName("status_txt") val statusTxt: String,
    @SerializedName("status_code") val statusCode: Int,
    val data: T
) {
    /**
     * Only exactly 200 succeeds.
     */
    val isSuccessful get() = statusCode == 200
}
