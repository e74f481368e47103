/*
 * Binds locally stored Link rows for the shared history list. The base adapter receives the list
 * and the remove callback and builds rows through createViewHolder. bind fills in the link and
 * date text and hides the click count and its divider.
 */
package com.kizitonwose.urlmanager.feature.history.local

import android.view.View

import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryAdapter
import com.kizitonwose.urlmanager.formatDate
import com.kizitonwose.urlmanager.model.Link
import com.kizitonwose.urlmanager.utils.bus.BusMessage
import com.kizitonwose.urlmanager.utils.bus.RxBus

import kotlinx.android.synthetic.main.history_list_item.*

/**
 * Displays the local history.
 */
class LocalHistoryAdapter(links: MutableList<Link>, removeCallback: ((link: Link) -> Unit))
    : BaseHistoryAdapter<Link, LocalHistoryAdapter.LocalHistoryViewHolder>(links, removeCallback) {

    override fun createViewHolder(itemView: View) = LocalHistoryViewHolder(itemView)

    inner class LocalHistoryViewHolder(view: View) : BaseHistoryAdapter<Link, LocalHistoryViewHolder>.BaseHistoryViewHolder(view) {
        override fun bind(item: Link) {
            shortLinkListText.text = item.cleanShortLink
            longLinkListText.text = item.longLink
            dateText.text = item.creationDate.formatDate()
            clicksText.visibility = View.GONE
            dotDivider.visibility = View.GONE
        }

        override fun openAnalytics(item: Link) {
            // LocalHistoryFragment subscribes to this message and picks an analytics screen from
            // the short link's host.
            RxBus.post(BusMessage.OpenAnalyticsForUnknownProvider(item.shortLink))
        }

        // Pref.hideLocal is the same flag the fragment's remove callback checks when choosing
        // between hiding and deleting a link.
        override fun isHidden() = Pref.hideLocal
    }
}
