/*
 * Retrofit calls to Bitly, each returning an RxJava Single that emits one result or an error.
 * getAccessToken trades a Basic Authorization header for the token, which every other call then
 * takes as its access_token query. The history call pages with offset and limit, and the analytics
 * calls take a link plus a BitlyTimeUnit and a units count.
 */
package com.kizitonwose.urlmanager.data.source.remote

import com.google.gson.annotations.SerializedName
import com.kizitonwose.urlmanager.model.BitlyAnalytics
import com.kizitonwose.urlmanager.model.BitlyClicksData
import com.kizitonwose.urlmanager.model.BitlyUserHistory
import com.kizitonwose.urlmanager.model.request.BitlyProDomain
import com.kizitonwose.urlmanager.model.request.BitlyResponse
import com.kizitonwose.urlmanager.model.request.BitlyShortUrl
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The Bitly v3 API. Answers are wrapped as {status_code, status_txt, data}, except the access token,
 * which comes back as plain text.
 */
interface BitlyApiService {

    @POST("oauth/access_token")
    fun getAccessToken(@Header("Authorization") basicAuth: String): Single<String>

    /**
     * A null domain leaves the domain parameter out of the request entirely.
     */
    @GET("v3/shorten")
    fun shortenUrl(@Query("access_token") token: String, @Query("longUrl") longUrl: String,
                   @Query("domain") domain: String?): Single<BitlyResponse<BitlyShortUrl>>

    /**
     * offset and limit page through the history; with limit 20, offset 0 asks for the first page
     * and offset 20 for the second.
     */
    @GET("v3/user/link_history")
    fun getUserHistory(@Query("access_token") token: String, @Query("offset") offset: Int,
                       @Query("limit") limit: Int): Single<BitlyResponse<BitlyUserHistory>>

    /**
     * Retrofit repeats a List query once per element, as shortUrl=a&shortUrl=b, so the clicks of
     * several links come back in one call.
     */
    @GET("v3/clicks")
    fun getClicks(@Query("access_token") token: String,
                  @Query("shortUrl") shortUrls: List<String>): Single<BitlyResponse<BitlyClicksData>>

    /**
     * unit passes through EnumRetrofitConverterFactory, so DAY with units 7 goes out as
     * unit=day&units=7.
     */
    @GET("v3/link/countries")
    fun getCountries(@Query("access_token") token: String, @Query("link") link: String,
                     @Query("unit") unit: BitlyTimeUnit, @Query("units") units: Int): Single<BitlyResponse<BitlyAnalytics>>

    /**
     * Takes the same parameters as getCountries, with the same enum conversion for unit.
     */
    @GET("v3/link/referrers")
    fun getReferrers(@Query("access_token") token: String, @Query("link") link: String,
                     @Query("unit") unit: BitlyTimeUnit, @Query("units") units: Int): Single<BitlyResponse<BitlyAnalytics>>

    /**
     * Asks whether the given domain is a Bitly pro domain for this token's account.
     */
    @GET("v3/bitly_pro_domain")
    fun checkProDomain(@Query("access_token") token: String,
                       @Query("domain") domain: String): Single<BitlyResponse<BitlyProDomain>>
}

/** The time unit of a Bitly report; sent by its serialized name (EnumRetrofitConverterFactory). */
enum class BitlyTimeUnit {
    /**
     * The converter reads these annotations by reflection. A constant without one would be sent as
     * its lower-cased name instead.
     */
    @SerializedName("minute") MINUTE,
    @SerializedName("hour") HOUR,
    @SerializedName("day") DAY
}
