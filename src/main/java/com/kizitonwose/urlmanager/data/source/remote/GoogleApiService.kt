/*
 * Retrofit calls for goo.gl: shortening by POSTing a request body, reading a link's expansion or
 * analytics, and paging through the signed-in user's history. Shortening and analytics can
 * authenticate with an API key, an OAuth access token or both. History always needs the token.
 * Each result arrives in an RxJava Single.
 */
package com.kizitonwose.urlmanager.data.source.remote

import com.kizitonwose.urlmanager.model.GoogleAnalytics
import com.kizitonwose.urlmanager.model.GoogleUserHistory
import com.kizitonwose.urlmanager.model.request.GoogleShortenRequest
import com.kizitonwose.urlmanager.model.request.GoogleShortenResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The goo.gl URL Shortener API (v1). A null key or token is left out of the query.
 */
interface GoogleApiService {

    /**
     * Either credential may be null and is then left out, so a call can carry just one of the two.
     */
    @POST("url")
    fun shortenUrl(@Body request: GoogleShortenRequest,
                   @Query("key") apiKey: String?,
                   @Query("access_token") accessToken: String?): Single<GoogleShortenResponse>

    /** Expands a goo.gl link; projection FULL adds its analytics. */
    @GET("url")
    fun getAnalytics(@Query("shortUrl") shortUrl: String,
                     @Query("projection") projection: String,
                     @Query("key") apiKey: String?,
                     @Query("access_token") accessToken: String?): Single<GoogleAnalytics>

    /**
     * A null startToken leaves start-token out, so the list starts from its beginning. A later
     * page passes the token the caller kept, such as GoogleHistoryPresenter's startToken.
     */
    @GET("url/history")
    fun getUserHistory(@Query("access_token") accessToken: String,
                       @Query("start-token") startToken: String?,
                       @Query("projection") projection: String): Single<GoogleUserHistory>
}
