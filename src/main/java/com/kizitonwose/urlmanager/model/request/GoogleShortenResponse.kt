/*
 * Mutable data class holding a kind, an id and a long URL.
 */
package com.kizitonwose.urlmanager.model.request

data class GoogleShortenResponse(var kind: String, var id: String, var longUrl: String)
