package com.kizitonwose.urlmanager.feature.analytics.base;

/**
 * This class can be shown in the Analytics activities.
 */

public interface Analyzable {
    /**
     * Label shown for one analytics row.
     */
    String getItemName();
    /**
     * Click total shown beside the name.
     */
    int getItemClicks();
}
