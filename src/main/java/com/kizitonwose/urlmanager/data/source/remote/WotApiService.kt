/*
 * Retrofit call that asks Web of Trust about hosts and returns the raw JSON, leaving the parsing
 * to the caller.
 */
package com.kizitonwose.urlmanager.data.source.remote

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The Web of Trust reputation API: {"host": {"target": host, "0": [reputation, confidence], ...}};
 * a host with no rating has no "0" entry.
 */
interface WotApiService {

    @GET("public_link_json2")
    fun scanUrl(@Query("hosts") hosts: String): Single<JsonObject>
}
