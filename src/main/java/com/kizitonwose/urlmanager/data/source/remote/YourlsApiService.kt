/*
 * Retrofit call that shortens a link on a YOURLS server as a form-encoded POST, taking the
 * signature, action, URL, an optional keyword and the format.
 */
package com.kizitonwose.urlmanager.data.source.remote

import com.kizitonwose.urlmanager.model.request.YourlsResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The YOURLS API of the user's own server; the endpoint comes from the YourlsProvider.
 */
interface YourlsApiService {

    @FormUrlEncoded
    @POST
    fun shortenUrl(@Url endpoint: String, @Field("signature") signature: String,
                   @Field("action") action: String, @Field("url") longUrl: String,
                   @Field("keyword") keyword: String?, @Field("format") format: String): Single<YourlsResponse>
}
