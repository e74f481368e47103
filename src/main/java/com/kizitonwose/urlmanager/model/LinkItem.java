/*
 * Serializable record of one shortened link: its id, long link, short link and creation date as a
 * string. It is built either whole through the four-argument constructor or empty and then filled
 * with setters.
 */
package com.kizitonwose.urlmanager.model;

import java.io.Serializable;

public class LinkItem implements Serializable {

    /**
     * Fixed at 10, so serialized copies stay readable after class changes that Java still treats
     * as compatible.
     */
    private static final long serialVersionUID = 10L;
    private int linkId;
    private String longLink;
    private String shortLink;
    private String creationDate;

    public LinkItem(){

    }

    public LinkItem(String longLink, String shortLink, int linkId, String creationDate){
        this.longLink = longLink;
        this.shortLink = shortLink;
        this.linkId = linkId;
        this.creationDate = creationDate;
    }


    /**
     * Static accessor for the fixed serialization id.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public int getLinkId() {
        return linkId;
    }

    public String getLongLink() {
        return longLink;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public void setLongLink(String longLink) {
        this.longLink = longLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

}
