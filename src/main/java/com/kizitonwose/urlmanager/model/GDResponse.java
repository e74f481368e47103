/*
 * Gson fills these fields from the JSON keys url, shorturl, errorcode and errormessage.
 */
package com.kizitonwose.urlmanager.model;

import com.google.gson.annotations.SerializedName;

//Model class for a response from GD
public class GDResponse {

    @SerializedName("url")
    private String longUrl;
    @SerializedName("shorturl")
    private String shortUrl;
    @SerializedName("errorcode")
    private Integer errorCode;
    @SerializedName("errormessage")
    private String errorMessage;

    public String getLongUrl() {
        return longUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public Integer getErrorCode() {
        return errorCode;
    }


    @Override
    public String toString() {
        return "shortUrl = " + shortUrl + "errorCode = " + errorCode + "errorMessage = " + errorMessage;
    }
}
