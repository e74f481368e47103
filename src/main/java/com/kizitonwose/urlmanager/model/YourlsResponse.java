/*
 * Gson model of a YOURLS reply: status, numeric statusCode, short URL, message, title and a nested
 * url object. statusCode is a primitive int, so it reads 0 when the key is absent.
 */
package com.kizitonwose.urlmanager.model;

import com.google.gson.annotations.SerializedName;

public class YourlsResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("shorturl")
    private String shorturl;
    @SerializedName("message")
    private String message;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private Url url;

    public String getShorturl() {
        return shorturl;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }


    /**
     * Holds the nested url object's keyword, target URL, title, date and ip, all as strings.
     */
    public class Url {

        @SerializedName("keyword")
        private String keyword;
        @SerializedName("url")
        private String url;
        @SerializedName("title")
        private String title;
        @SerializedName("date")
        private String date;
        @SerializedName("ip")
        private String ip;

    }

}
