/*
 * Holds a parsed analytics reply. Gson fills statusCode, statusTxt and data from the keys named in
 * @SerializedName, and data holds a list of Click entries with per-link user and global click
 * totals. Click is Serializable, so a BitlyHistoryItemModified holding one can pass through Java
 * serialization. The outer class and Data are not Serializable.
 */
package com.kizitonwose.urlmanager.model.bitly;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BitlyHistoryAnalytics {

    @SerializedName("data")
    private Data data;

    /**
     * The explicit null is the same default an Integer field gets anyway, and the constructor
     * overwrites it with its argument.
     */
    @SerializedName("status_code")
    private Integer statusCode = null;

    @SerializedName("status_txt")
    private String statusTxt;

    /**
     * Stores the three arguments as given with no checks, so any of them may be null. Callers must
     * test getData for null before reaching getClicks.
     */
    public BitlyHistoryAnalytics(Integer statusCode, Data data, String statusTxt) {
        super();
        this.statusCode = statusCode;
        this.data = data;
        this.statusTxt = statusTxt;
    }

    /**
     * Static, so it holds no hidden reference to the enclosing analytics object.
     */
    public static class Data {

        /**
         * The empty list from the initializer is always replaced by the constructor's argument, so
         * getClicks returns null if null was passed. setClicks and the constructor keep the
         * caller's list itself rather than a copy, so later changes to that list show through
         * here.
         */
        @SerializedName("clicks")
        private List<Click> clicks = new ArrayList<Click>();

        public Data(List<Click> clicks) {
            super();
            this.clicks = clicks;
        }

        public List<Click> getClicks() {
            return clicks;
        }

        public void setClicks(List<Click> clicks) {
            this.clicks = clicks;
        }

        /**
         * One entry per short link, static so that a serialized Click carries no Data with it.
         * getUserClicks and getGlobalClicks return Integer and can be null, so unbox them only
         * after a null check.
         */
        public static class Click implements Serializable {

            @SerializedName("short_url")
            private String shortUrl;

            @SerializedName("global_hash")
            private String globalHash;

            @SerializedName("user_clicks")
            private Integer userClicks;

            @SerializedName("user_hash")
            private String userHash;

            @SerializedName("global_clicks")
            private Integer globalClicks;

            /**
             * Arguments come in the order shortUrl, globalHash, userClicks, userHash,
             * globalClicks. The two Integer counts share a type, as do the three Strings, so
             * swapping them compiles without complaint and silently mixes the values up.
             */
            public Click(String shortUrl, String globalHash, Integer userClicks, String userHash, Integer globalClicks) {
                super();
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
}
