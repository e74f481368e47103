/*
 * Shows Bitly history items as list rows, leaving list storage and the remove callback to
 * BaseHistoryAdapter. The base adapter gets each row's holder from createViewHolder and then calls
 * the holder's bind and openAnalytics.
 */
package com.kizitonwose.urlmanager.feature.history.bitly

import android.support.v7.widget.RecyclerView
import android.view.View
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryAdapter
import com.kizitonwose.urlmanager.formatDate
import com.kizitonwose.urlmanager.model.BitlyHistoryItem
import com.kizitonwose.urlmanager.dateFromSeconds
import kotlinx.android.synthetic.main.bitly_history_list_item.*

class BitlyHistoryAdapter(links: MutableList<BitlyHistoryItem>, removeCallback: (BitlyHistoryItem) -> Unit)
    : BaseHistoryAdapter<BitlyHistoryItem, BitlyHistoryAdapter.BitlyHistoryViewHolder>(links, removeCallback) {

    // The base class calls this to build every row holder, so every row of this adapter is a
    // BitlyHistoryViewHolder.
    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder {
        return BitlyHistoryViewHolder(itemView)
    }


    // An inner class, so every holder keeps a reference to its adapter.
    inner class BitlyHistoryViewHolder(view: View) : BaseHistoryViewHolder(view) {
        val removable: Boolean = true
        override fun isHidden() = false
        override fun bind(item: BitlyHistoryItem) {
            shortLinkListText.text = item.cleanShortLink
            longLinkListText.text = item.longUrl
            // createdAt goes through dateFromSeconds before formatDate turns it into the text
            // shown.
            dateText.text = item.createdAt.dateFromSeconds().formatDate()
            // userClicks is passed twice: first to choose the plural form, then as the format
            // argument, so 1 gives the singular template filled with 1.
            clicksText.text = itemView.resources.getQuantityString(R.plurals.click_count_template, item.clicks.userClicks, item.clicks.userClicks)
        }

        /**
         * Analytics are opened with the full link, not the cleaned short link shown in the row.
         */
        override fun openAnalytics(item: BitlyHistoryItem) {
            BitlyAnalyticsActivity.start(item.link, itemView.context)
        }


    }

}
