/*
 * Gson maps a JSON response onto these objects: a status code and text around a data object that
 * holds a result count and a list of BitlyHistoryItemModified records. The count and the list are
 * read separately, and nothing here checks that they agree.
 */
package com.kizitonwose.urlmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BitlyUserHistoryModified {

    @SerializedName("data")
    private Data data;

    @SerializedName("status_code")
    private Integer statusCode;

    @SerializedName("status_txt")
    private String statusTxt;

    public BitlyUserHistoryModified(Integer statusCode, Data data, String statusTxt) {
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
     * Unlike the static Data in BitlyHistoryAnalytics, this is an inner class, so outside code
     * needs an existing BitlyUserHistoryModified to create one, as outer.new Data(list, count).
     * Each instance also holds a hidden reference to that outer object.
     */
    public class Data {

        /**
         * Taken from "result_count" on its own; it is not derived from linkHistory.size() and may
         * differ from it.
         */
        @SerializedName("result_count")
        private Integer resultCount;

        @SerializedName("link_history")
        private List<BitlyHistoryItemModified> linkHistory = new ArrayList<>();

        /**
         * Keeps the given list reference, replacing the empty-list default.
         */
        public Data(List<BitlyHistoryItemModified> linkHistory, Integer resultCount) {
            this.linkHistory = linkHistory;
            this.resultCount = resultCount;
        }

        public List<BitlyHistoryItemModified> getLinkHistory() {
            return linkHistory;
        }

        public Integer getResultCount() {
            return resultCount;
        }

        public void setLinkHistory(List<BitlyHistoryItemModified> linkHistory) {
            this.linkHistory = linkHistory;
        }

        public void setResultCount(Integer resultCount) {
            this.resultCount = resultCount;
        }

    }
}
