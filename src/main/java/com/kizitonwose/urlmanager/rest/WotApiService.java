/*
 * hosts is appended to the query already in the path, and the reply stays an unread ResponseBody.
 */
package com.kizitonwose.urlmanager.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WotApiService {

    @GET("public_link_json2?key=YOUR_WOT_API_KEY")
    Call<ResponseBody> scanUrl(@Query("hosts") String hosts);
}
