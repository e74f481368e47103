/*
 * Holds one long URL and its mutable shortening state; with both flags false by default, a new
 * item shows as pending.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

data class MultiShortenItem(val longUrl: String,
                            var shortUrl: String? = null,
                            var hasAttemptedToShorten: Boolean = false,
                            var isSuccessful: Boolean = false)
