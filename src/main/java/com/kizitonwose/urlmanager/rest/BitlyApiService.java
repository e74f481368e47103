/*
 * Declares two GET calls to the Bitly v3 API. Each argument goes out as a query parameter of the
 * same name, and Retrofit supplies the implementation, whose Call the caller executes or enqueues.
 */
package com.kizitonwose.urlmanager.rest;

import com.kizitonwose.urlmanager.model.bitly.BitlyProDomainInfo;
import com.kizitonwose.urlmanager.model.bitly.BitlyShortenResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BitlyApiService {

    /**
     * Asks Bitly for a short link to longUrl on the given domain.
     */
    @GET("v3/shorten")
    Call<BitlyShortenResponse> shortenUrl(@Query("access_token") String accessToken,
                                          @Query("longUrl") String longUrl,
                                          @Query("domain") String domain);

    /**
     * Asks whether the given domain is a Bitly pro domain.
     */
    @GET("v3/bitly_pro_domain")
    Call<BitlyProDomainInfo> checkIfDomainIsBitly(@Query("access_token") String accessToken,
                                                  @Query("domain") String domain);
}
