/*
 * Models the reply to a shortening request. Callers read the status code, the status text and,
 * through getData().getUrl(), the resulting short URL.
 */
package com.kizitonwose.urlmanager.model.bitly;

import com.google.gson.annotations.SerializedName;

public class BitlyShortenResponse {

    public class Data {

        @SerializedName("url")
        private String url;
        @SerializedName("hash")
        private String hash;
        @SerializedName("global_hash")
        private String globalHash;
        @SerializedName("long_url")
        private String longUrl;
        @SerializedName("new_hash")
        private int newHash;

        public String getUrl() {
            return url;
        }
    }

    /**
     * This is a primitive int, so it reads 0 rather than null when nothing has set it.
     */
    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("data")
    private Data data;

    @SerializedName("status_txt")
    private String statusTxt;

    public Data getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusTxt() {
        return statusTxt;
    }
}
