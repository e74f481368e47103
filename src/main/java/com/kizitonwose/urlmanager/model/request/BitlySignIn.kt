/*
 * Holds a nullable access token; null means no token is present.
 */
package com.kizitonwose.urlmanager.model.request

data class BitlySignIn(val accessToken: String?)
