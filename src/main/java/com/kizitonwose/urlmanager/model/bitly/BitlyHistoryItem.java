/*
 * Holds one link-history entry as plain public fields set by a single constructor, with no
 * accessors and no @SerializedName annotations. BitlyUserHistory.Data keeps a list of these. It
 * has the same fields as BitlyHistoryItemModified except keywordLink and the attached Click.
 * Because the fields are public, any code can change them directly.
 */
package com.kizitonwose.urlmanager.model.bitly;

import java.util.ArrayList;
import java.util.List;

public class BitlyHistoryItem {

    public Boolean archived;
    public Integer userTs;
    public String title;
    public Integer createdAt;
    /**
     * The constructor overwrites this empty list with its tags argument, so the initializer does
     * not guarantee a non-null list.
     */
    public List<Object> tags = new ArrayList<Object>();
    public Integer modifiedAt;
    public List<Object> campaignIds = new ArrayList<Object>();
    public Boolean _private;
    public String aggregateLink;
    public String longUrl;
    public String clientId;
    public String link;

    /**
     * aggregateLink, longUrl, clientId and link are adjacent Strings, so the compiler cannot catch
     * them passed in the wrong order.
     */
    public BitlyHistoryItem(Boolean archived, Integer userTs, String title,
                            Integer createdAt, List<Object> tags,
                            Integer modifiedAt, List<Object> campaignIds,
                            Boolean isPrivate, String aggregateLink, String longUrl,
                            String clientId, String link) {
        super();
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
}
