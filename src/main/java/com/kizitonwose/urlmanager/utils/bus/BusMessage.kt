/*
 * Sealed set of events sent through RxBus, so subscribers can match every case; two variants carry
 * a Provider or a short URL.
 */
package com.kizitonwose.urlmanager.utils.bus

import com.kizitonwose.urlmanager.utils.Provider

sealed class BusMessage {
    object CustomProviderUpdated : BusMessage()

    data class ShortenCompleted(val provider: Provider) : BusMessage()

    data class OpenAnalyticsForUnknownProvider(val shortUrl: String) : BusMessage()
}
