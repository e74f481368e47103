/*
 * Retrofit calls that shorten a URL through create.php and expand one through forward.php, each
 * answering with a GdResponse in an RxJava Single.
 */
package com.kizitonwose.urlmanager.data.source.remote

import com.kizitonwose.urlmanager.model.request.GdResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The is.gd and v.gd API; the two services differ only in their base URL.
 */
interface GdApiService {

    /** logstats 1 keeps the click statistics that the stats page shows. */
    @GET("create.php")
    fun shortenUrl(@Query("url") longUrl: String, @Query("shorturl") alias: String?,
                   @Query("format") format: String, @Query("logstats") logStats: Int): Single<GdResponse>

    /**
     * Here shorturl carries the short link to expand, whereas in create.php it carries the wanted
     * alias.
     */
    @GET("forward.php")
    fun expandUrl(@Query("shorturl") shortUrl: String, @Query("format") format: String): Single<GdResponse>
}
