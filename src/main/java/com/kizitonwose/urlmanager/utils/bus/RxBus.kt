/*
 * Single shared bus: post feeds one PublishRelay that getMessageRelay exposes, so subscribers
 * receive only messages posted after they subscribe.
 */
package com.kizitonwose.urlmanager.utils.bus

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

object RxBus {
    /**
     * Serialized so that calls to post from different threads are delivered one at a time.
     */
    private val messageRelay = PublishRelay.create<BusMessage>().toSerialized()

    fun getMessageRelay(): Relay<BusMessage> = messageRelay

    fun post(message: BusMessage) {
        messageRelay.accept(message)
    }
}
