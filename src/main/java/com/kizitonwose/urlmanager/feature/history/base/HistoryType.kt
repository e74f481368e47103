/*
 * Gives a history entry its long and short URLs, plus the short URL without its scheme.
 */
package com.kizitonwose.urlmanager.feature.history.base

interface HistoryType {

    val historyLongUrl: String

    val historyShortUrl: String

    val cleanShortLink get() = if(historyShortUrl.startsWith("https")) historyShortUrl.substring(8) else historyShortUrl.substring(7)
}
