/*
 * Pairs a short link with its long link. Equality and hashing both use the pair, so equal pairs
 * count as one entry in sets and maps.
 */
package com.kizitonwose.urlmanager.model;

import java.io.Serializable;

//Model class representing a hidden item
public class HiddenItem implements Serializable {

    public String shortLink;
    public String longLink;

    public HiddenItem(String shortLink, String longLink) {
        this.shortLink = shortLink;
        this.longLink = longLink;
    }

    public String getLongLink() {
        return longLink;
    }

    public String getShortLink() {
        return shortLink;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HiddenItem that = (HiddenItem) o;

        // Both fields must match, so the same short link with a different long link is a different
        // item.
        return shortLink.equals(that.shortLink) && longLink.equals(that.longLink);

    }

    @Override
    public int hashCode() {
        int result = shortLink.hashCode();
        // Standard 31-multiplier combination: 31*hash(shortLink)+hash(longLink), consistent with
        // equals.
        result = 31 * result + longLink.hashCode();
        return result;
    }
}
