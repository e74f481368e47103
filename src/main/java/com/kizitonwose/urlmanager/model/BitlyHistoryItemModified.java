/*
 * Holds one link's history record as Gson reads it from JSON, one field per SerializedName key,
 * and is Serializable so a whole record can be passed around as one object. The constructor fills
 * every mapped field but leaves click null. The click counts come separately as a
 * BitlyHistoryAnalytics Click and are joined to the record later through setClick.
 * BitlyUserHistoryModified holds a list of these records.
 */
package com.kizitonwose.urlmanager.model;

import com.google.gson.annotations.SerializedName;
import com.kizitonwose.urlmanager.model.BitlyHistoryAnalytics.Data.Click;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BitlyHistoryItemModified implements Serializable {

    /**
     * Typed as List<Object>, so Gson fills it with whatever it builds for untyped JSON values,
     * such as String, Double for numbers, or map objects for JSON objects.
     */
    @SerializedName("tags")
    private List<Object> tags = new ArrayList<>();

    @SerializedName("title")
    private String title;

    /**
     * Stored as Integer, like createdAt and modifiedAt, so a JSON number with a fraction or beyond
     * the int range makes Gson throw while parsing instead of truncating.
     */
    @SerializedName("user_ts")
    private Integer userTs;

    /**
     * Has no SerializedName, so Gson uses the field name "click" as its key; nothing in the
     * constructor sets it.
     */
    private Click click;

    @SerializedName("campaign_ids")
    private List<Object> campaignIds = new ArrayList<>();

    @SerializedName("archived")
    private Boolean archived;

    @SerializedName("aggregate_link")
    private String aggregateLink;

    /**
     * Named _private because private is a Java keyword; the annotation keeps the JSON key as
     * "private".
     */
    @SerializedName("private")
    private Boolean _private;

    @SerializedName("long_url")
    private String longUrl;

    @SerializedName("created_at")
    private Integer createdAt;

    @SerializedName("link")
    private String link;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("modified_at")
    private Integer modifiedAt;

    /**
     * Takes every mapped field except click, in an order unlike the declarations; the several
     * Integer and String parameters can be swapped without a compile error.
     */
    public BitlyHistoryItemModified(Boolean archived, Integer userTs, String title, Integer createdAt,
                                    List<Object> tags, Integer modifiedAt, List<Object> campaignIds,
                                    Boolean _private, String aggregateLink, String longUrl, String clientId,
                                    String link) {
        this.archived = archived;
        this.userTs = userTs;
        this.title = title;
        this.createdAt = createdAt;
        // Replaces the empty-list default with the caller's list, which may be null.
        this.tags = tags;
        this.modifiedAt = modifiedAt;
        this.campaignIds = campaignIds;
        this._private = _private;
        this.aggregateLink = aggregateLink;
        this.longUrl = longUrl;
        this.clientId = clientId;
        this.link = link;}

    public String getAggregateLink() {
        return aggregateLink;
    }

    public Boolean getArchived() {
        return archived;
    }

    public List<Object> getCampaignIds() {
        return campaignIds;
    }

    /**
     * Null until setClick is called, so callers must check before reading counts from it.
     */
    public Click getClick() {
        return click;
    }

    public String getClientId() {
        return clientId;
    }

    public Integer getCreatedAt() {
        return createdAt;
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

    /**
     * The getter and setter names follow the underscored field rather than the JSON key.
     */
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

    /**
     * Stores the caller's Click reference, so the same object is shared with whatever list it came
     * from.
     */
    public void setClick(Click click) {
        this.click = click;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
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
