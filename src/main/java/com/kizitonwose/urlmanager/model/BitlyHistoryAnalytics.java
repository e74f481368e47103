/*
 * Gson maps a JSON response onto these objects using the keys in each SerializedName annotation: a
 * status code and text beside a data object whose clicks list holds one Click per short URL. Each
 * Click carries two click counts and two hashes, kept apart as "user" and "global" values. Click
 * objects are Serializable, so they can be attached to BitlyHistoryItemModified entries, which are
 * Serializable too.
 */
package com.kizitonwose.urlmanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BitlyHistoryAnalytics {

    @SerializedName("data")
    private Data data;

    /**
     * Boxed rather than int, so a response without "status_code" leaves null, not 0, and callers
     * must check before unboxing.
     */
    @SerializedName("status_code")
    private Integer statusCode;

    @SerializedName("status_txt")
    private String statusTxt;

    /**
     * Parameters run statusCode, data, statusTxt, which is not the field order, so callers must
     * match this signature rather than the declarations.
     */
    public BitlyHistoryAnalytics(Integer statusCode, Data data, String statusTxt) {

        this.statusCode = statusCode;
        this.data = data;
        this.statusTxt = statusTxt;
    }

    public Data getData() {
        return data;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
    }

    /**
     * Data and Click are static, so a serialized Click carries no Data or analytics object with it.
     */
    public static class Data {
        @SerializedName("clicks")
        private List<Click> clicks = new ArrayList<>();

        /**
         * Keeps the caller's list reference as given, replacing the empty-list default, so a null
         * argument leaves clicks null.
         */
        public Data(List<Click> clicks) {
            this.clicks = clicks;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * Data.
         */
        public List<Click> getClicks() {
            return clicks;
        }

        public void setClicks(List<Click> clicks) {
            this.clicks = clicks;
        }

        /**
         * Serializable so that a Click can sit in the click field of the Serializable
         * BitlyHistoryItemModified.
         */
        public static class Click implements Serializable {

            /**
             * Both counts are boxed Integers that read as null when their key is missing, so
             * unboxing them without a check can throw.
             */
            @SerializedName("global_clicks")
            private Integer globalClicks;

            @SerializedName("global_hash")
            private String globalHash;

            @SerializedName("short_url")
            private String shortUrl;

            @SerializedName("user_clicks")
            private Integer userClicks;

            @SerializedName("user_hash")
            private String userHash;

            /**
             * Two Integer and three String parameters in an order unlike the fields, so swapping
             * userClicks with globalClicks, or one hash with another, still compiles and silently
             * mixes the values.
             */
            public Click(String shortUrl, String globalHash, Integer userClicks, String userHash, Integer globalClicks) {
                this.shortUrl = shortUrl;
                this.globalHash = globalHash;
                this.userClicks = userClicks;
                this.userHash = userHash;
                this.globalClicks = globalClicks;
            }

            public Integer getGlobalClicks() {
                return globalClicks;
            }

            public String getGlobalHash() {
                return globalHash;
            }

            public String getShortUrl() {
                return shortUrl;
            }

            public Integer getUserClicks() {
                return userClicks;
            }

            public String getUserHash() {
                return userHash;
            }

            public void setGlobalClicks(Integer globalClicks) {
                this.globalClicks = globalClicks;
            }

            public void setGlobalHash(String globalHash) {
                this.globalHash = globalHash;
            }

            public void setShortUrl(String shortUrl) {
                this.shortUrl = shortUrl;
            }

            public void setUserClicks(Integer userClicks) {
                this.userClicks = userClicks;
            }

            public void setUserHash(String userHash) {
                this.userHash = userHash;
            }

        }
    }
}
