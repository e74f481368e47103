package com.kizitonwose.urlmanager.model

data class GoogleUserHistory(val totalItems: Int, val itemsPerPage: Int, val nextPageToken: String?) {
    /**
     * Declared outside the constructor, so items is not part of equals, hashCode, toString or
     * copy.
     */
    val items: List<GoogleHistoryItem> = emptyList()
        // Falls back to an empty list if the field was left null
        get() = field ?: emptyList()
}
