/*
 * Carries one link-history entry. Gson maps each snake_case JSON key, such as long_url or
 * created_at, onto a private field, and the getters and setters expose those fields unchanged. The
 * constructor never assigns click, so it stays null until setClick attaches a
 * BitlyHistoryAnalytics.Data.Click. The class is Serializable, so it survives Java serialization
 * as long as its click and the elements of its lists are serializable too.
 */
package com.kizitonwose.urlmanager.model.bitly;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BitlyHistoryItemModified implements Serializable {

    /**
     * This field has no counterpart in BitlyHistoryItem and is taken as the first constructor
     * argument, ahead of archived.
     */
    @SerializedName("keyword_link")
    private String keywordLink;

    @SerializedName("archived")
    private Boolean archived;

    /**
     * Held as Integer, like createdAt and modifiedAt, so a value outside the int range cannot be
     * stored here.
     */
    @SerializedName("user_ts")
    private Integer userTs;

    @SerializedName("title")
    private String title;

    @SerializedName("created_at")
    private Integer createdAt;

    /**
     * The element type is Object, so Java serialization of this entry fails unless every element
     * is Serializable. As with campaignIds, the empty list is always replaced by the constructor's
     * argument.
     */
    @SerializedName("tags")
    private List<Object> tags = new ArrayList<Object>();

    @SerializedName("modified_at")
    private Integer modifiedAt;

    @SerializedName("campaign_ids")
    private List<Object> campaignIds = new ArrayList<Object>();

    /**
     * Mapped from the JSON key private, which is a Java keyword and cannot be a field name. The
     * constructor takes it as isPrivate, and the accessors are get_private and set_private.
     */
    @SerializedName("private")
    private Boolean _private;

    @SerializedName("aggregate_link")
    private String aggregateLink;

    @SerializedName("long_url")
    private String longUrl;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("link")
    private String link;

    /**
     * Not set by the constructor, so getClick returns null until setClick is called. Readers must
     * handle that case.
     */
    private BitlyHistoryAnalytics.Data.Click click;

    /**
     * Takes thirteen values, keywordLink first. aggregateLink, longUrl, clientId and link are four
     * adjacent Strings, so the compiler does not check their order.
     */
    public BitlyHistoryItemModified(String keywordLink, Boolean archived, Integer userTs, String title,
                            Integer createdAt, List<Object> tags,
                            Integer modifiedAt, List<Object> campaignIds,
                            Boolean isPrivate, String aggregateLink, String longUrl,
                            String clientId, String link) {
        super();
        this.keywordLink = keywordLink;
        this.archived = archived;
        this.userTs = userTs;
        this.title = title;
        this.createdAt = createdAt;
        this.tags = tags;
        this.modifiedAt = modifiedAt;
        this.campaignIds = campaignIds;
        this._private = isPrivate;
        this.aggregateLink = aggregateLink;
        this.longUrl = longUrl;
        this.clientId = clientId;
        this.link = link;
    }

    public String getAggregateLink() {
        return aggregateLink;
    }

    public Boolean getArchived() {
        return archived;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this entry. getTags
     * behaves the same way.
     */
    public List<Object> getCampaignIds() {
        return campaignIds;
    }

    public BitlyHistoryAnalytics.Data.Click getClick() {
        return click;
    }

    public String getClientId() {
        return clientId;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public String getKeywordLink() {
        return keywordLink;
    }

    public String getLink() {
        return link;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public Integer getModifiedAt() {
        return modifiedAt;
    }

    public List<Object> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserTs() {
        return userTs;
    }

    public Boolean get_private() {
        return _private;
    }

    public void setAggregateLink(String aggregateLink) {
        this.aggregateLink = aggregateLink;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public void setCampaignIds(List<Object> campaignIds) {
        this.campaignIds = campaignIds;
    }

    public void setClick(BitlyHistoryAnalytics.Data.Click click) {
        this.click = click;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
    }

    public void setKeywordLink(String keywordLink) {
        this.keywordLink = keywordLink;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public void setModifiedAt(Integer modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setTags(List<Object> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserTs(Integer userTs) {
        this.userTs = userTs;
    }

    public void set_private(Boolean _private) {
        this._private = _private;
    }
}
