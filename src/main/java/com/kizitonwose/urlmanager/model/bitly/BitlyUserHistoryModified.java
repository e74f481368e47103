/*
 * Holds a link-history reply. Gson maps the keys status_code, status_txt and data, and inside data
 * the keys link_history and result_count, onto fields. The result is a list of
 * BitlyHistoryItemModified entries. Entries built by their constructor have a null click until
 * setClick is called on each one.
 */
package com.kizitonwose.urlmanager.model.bitly;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BitlyUserHistoryModified {

    @SerializedName("status_code")
    private Integer statusCode;

    @SerializedName("data")
    private Data data;

    @SerializedName("status_txt")
    private String statusTxt;

    /**
     * Stores the three arguments unchecked, so data and its list may be null and callers must test
     * them.
     */
    public BitlyUserHistoryModified(Integer statusCode, Data data, String statusTxt) {
        super();
        this.statusCode = statusCode;
        this.data = data;
        this.statusTxt = statusTxt;
    }

    /**
     * Data is an inner, non-static class, so code creating it needs an enclosing
     * BitlyUserHistoryModified, as outer.new Data(list, count).
     */
    public class Data {

        @SerializedName("link_history")
        private List<BitlyHistoryItemModified> linkHistory = new ArrayList<BitlyHistoryItemModified>();

        /**
         * Kept separately from linkHistory and never compared with its size, so the two can
         * disagree.
         */
        @SerializedName("result_count")
        private Integer resultCount;

        public Data(List<BitlyHistoryItemModified> linkHistory, Integer resultCount) {
            super();
            this.linkHistory = linkHistory;
            this.resultCount = resultCount;
        }

        public List<BitlyHistoryItemModified> getLinkHistory() {
            return linkHistory;
        }

        public Integer getResultCount() {
            return resultCount;
        }

        /**
         * Keeps the caller's list itself, not a copy, so later changes the caller makes to that
         * list appear here.
         */
        public void setLinkHistory(List<BitlyHistoryItemModified> linkHistory) {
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
