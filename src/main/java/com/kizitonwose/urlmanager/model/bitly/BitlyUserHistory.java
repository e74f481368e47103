/*
 * Holds a link-history reply as status fields plus an inner Data with a list of BitlyHistoryItem
 * and a result count. No field carries @SerializedName, so unlike in BitlyUserHistoryModified, the
 * field names are not tied to snake_case JSON keys.
 */
package com.kizitonwose.urlmanager.model.bitly;

import java.util.ArrayList;
import java.util.List;

public class BitlyUserHistory {

    private Integer statusCode;

    private Data data;

    private String statusTxt;

    public BitlyUserHistory(Integer statusCode, Data data, String statusTxt) {
        super();
        this.statusCode = statusCode;
        this.data = data;
        this.statusTxt = statusTxt;
    }

    /**
     * Data is an inner, non-static class, so it can only be created from an existing
     * BitlyUserHistory, as outer.new Data(list, count).
     */
    public class Data {

        /**
         * The empty list is overwritten by the constructor argument, and setLinkHistory keeps the
         * caller's list itself, so null or shared lists come through as given. resultCount is
         * never checked against the list's size.
         */
        private List<BitlyHistoryItem> linkHistory = new ArrayList<BitlyHistoryItem>();

        private Integer resultCount;

        public Data(List<BitlyHistoryItem> linkHistory, Integer resultCount) {
            super();
            this.linkHistory = linkHistory;
            this.resultCount = resultCount;
        }

        public List<BitlyHistoryItem> getLinkHistory() {
            return linkHistory;
        }

        public Integer getResultCount() {
            return resultCount;
        }

        public void setLinkHistory(List<BitlyHistoryItem> linkHistory) {
            this.linkHistory = linkHistory;
        }

        public void setResultCount(Integer resultCount) {
            this.resultCount = resultCount;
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
