/*
 * Both calls append their parameters after the fixed format=json, as in
 * create.php?format=json&url=X&shorturl=Y, and parse the reply into GDResponse.
 */
package com.kizitonwose.urlmanager.rest;

import com.kizitonwose.urlmanager.model.GDResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The is.gd and v.gd API; a null alias leaves the shorturl parameter out.
 */
public interface GDApiService {

    @GET("create.php?format=json")
    Call<GDResponse> shortenUrl(@Query("url") String longUrl, @Query("shorturl") String alias);

    @GET("forward.php?format=json")
    Call<GDResponse> expandUrl(@Query("shorturl") String shortUrl);
}
