/*
 * Binds Google short-link history entries into rows of the shared base history list. The base
 * adapter asks createViewHolder for each holder and keeps the list and the remove callback it was
 * given. Each row shows the short link and its creation date. Entries whose status is "REMOVED"
 * get placeholder texts, and all others show the long URL and an all-time click count. Opening
 * analytics on a row starts GoogleAnalyticsActivity with that item's id.
 */
package com.kizitonwose.urlmanager.feature.history.google

import android.view.View
import android.widget.TextView

import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryAdapter
import com.kizitonwose.urlmanager.formatDate
import com.kizitonwose.urlmanager.model.GoogleHistoryItem
import com.kizitonwose.urlmanager.extractDate

class GoogleHistoryAdapter(
        links: MutableList<GoogleHistoryItem>,
        removeCallback: (GoogleHistoryItem) -> Unit
) : BaseHistoryAdapter<GoogleHistoryItem, GoogleHistoryAdapter.GoogleHistoryViewHolder>(links, removeCallback) {

    override fun createViewHolder(itemView: View): GoogleHistoryViewHolder {
        return GoogleHistoryViewHolder(itemView)
    }

    inner class GoogleHistoryViewHolder(view: View) : BaseHistoryViewHolder(view) {

        val removable = true

        override fun isHidden() = false

        override fun bind(item: GoogleHistoryItem) {
            itemView.findViewById<TextView>(R.id.shortLinkListText).text = item.cleanShortLink
            // When extractDate yields null, the date text is left blank.
            itemView.findViewById<TextView>(R.id.dateText).text = item.created.extractDate()?.formatDate()

            // The match is exact and case-sensitive, so any other status value takes the else
            // branch, which reads longUrl and analytics.
            if (item.status == "REMOVED") {
                itemView.findViewById<TextView>(R.id.clicksText).setText(R.string.removed)
                itemView.findViewById<TextView>(R.id.longLinkListText).text = itemView.context.getString(R.string.long_url_not_available)
            } else {
                itemView.findViewById<TextView>(R.id.longLinkListText).text = item.longUrl
                // shortUrlClicks is narrowed to Int because getQuantityString takes an Int
                // quantity.
                val clicks = item.analytics.allTime.shortUrlClicks.toInt()
                // clicks is both the plural selector and the format argument; with 1 the "one"
                // form is chosen, and with 3 the "other" form is filled with 3.
                itemView.findViewById<TextView>(R.id.clicksText).text = itemView.context.resources.getQuantityString(R.plurals.clicks, clicks, clicks)
            }
        }

        override fun openAnalytics(item: GoogleHistoryItem) {
            GoogleAnalyticsActivity.start(item.id, itemView.context)
        }
    }

}
