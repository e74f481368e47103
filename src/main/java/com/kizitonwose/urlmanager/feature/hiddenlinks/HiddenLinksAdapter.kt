/*
 * Lists hidden links in a RecyclerView, one row per entry in the mutable links list, and shows
 * each link's short and long form.
 */
package com.kizitonwose.urlmanager.feature.hiddenlinks

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.inflate
import com.kizitonwose.urlmanager.model.HideableLink
import kotlinx.android.synthetic.main.item_link_hidden.view.*

class HiddenLinksAdapter<T : HideableLink>(val links: MutableList<T>) : RecyclerView.Adapter<HiddenLinksAdapter<T>.HiddenLinksViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HiddenLinksViewHolder {
    return HiddenLinksViewHolder(parent.inflate(R.layout.item_link_hidden))
  }

  override fun onBindViewHolder(holder: HiddenLinksViewHolder, position: Int) {
    val link = links[position]
    holder.bindLink(link)
  }

  override fun getItemCount(): Int {
    return links.size
  }

  // Removes the link by equality, then animates the given row away. The position must be the
  // link's index before removal, or the list and the rows fall out of step.
  fun removeLink(link: T, position: Int) {
    links.remove(link)
    notifyItemRemoved(position)
  }

  inner class HiddenLinksViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindLink(link: HideableLink) = itemView.run {
      shortLink.text = link.cleanShortLink
      longLink.text = link.historyLongUrl
    }

  }
}
