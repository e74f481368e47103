/*
 * Wraps a reply made of a status code and a data object holding a domain string plus a flag for
 * whether that domain is a pro domain.
 */
package com.kizitonwose.urlmanager.model.bitly;

import com.google.gson.annotations.SerializedName;

public class BitlyProDomainInfo {

    public class Data {

        @SerializedName("bitly_pro_domain")
        private Boolean bitlyProDomain;

        @SerializedName("domain")
        private String domain;

        /**
         * Returns the stored Boolean, which may be null. Unboxing it in a condition then throws
         * NullPointerException.
         */
        public Boolean isBitlyProDomain() {
            return bitlyProDomain;
        }
    }

    @SerializedName("data")
    private Data data;

    @SerializedName("status_code")
    private Integer statusCode;

    @SerializedName("status_txt")
    private String statusTxt;

    public Data getData() {
        return data;
    }

    public Integer getStatusCode() {
        return statusCode;
    }
}
