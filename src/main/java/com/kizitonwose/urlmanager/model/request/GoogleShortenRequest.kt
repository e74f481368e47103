/*
 * Data class with one mutable property holding a long URL.
 */
package com.kizitonwose.urlmanager.model.request

data class GoogleShortenRequest(var longUrl: String)
