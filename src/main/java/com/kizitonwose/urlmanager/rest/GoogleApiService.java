/*
 * POSTs a JSON body to "url" under the base it is built on and reads the reply into
 * ShortenResponse. Gson writes ShortenRequest as {"longUrl":"..."} and fills the response fields
 * by name. The id field carries the short link, which is where AppUi.googleShorten reads it.
 */
package com.kizitonwose.urlmanager.rest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * goo.gl shortening, either with the app's API key or with a user's OAuth token; the one left null
 * is not sent.
 */
public interface GoogleApiService {

    @POST("url")
    Call<ShortenResponse> shortenUrl(@Body ShortenRequest request, @Query("key") String apiKey,
                                     @Query("access_token") String accessToken);

    class ShortenRequest {
        public final String longUrl;

        public ShortenRequest(String longUrl) {
            this.longUrl = longUrl;
        }
    }

    class ShortenResponse {
        public String kind;
        public String id;
        public String longUrl;
    }
}
