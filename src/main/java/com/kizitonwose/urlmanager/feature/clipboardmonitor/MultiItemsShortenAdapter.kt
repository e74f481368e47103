/*
 * A RecyclerView adapter that lists long URLs together with the outcome of shortening each one.
 * Each row shows the long URL, and under it either a loading animation, the short URL in the
 * accent colour, or a lowercase red error word, chosen from the item's two flags. The adapter
 * copies the given list into its own list. replaceItem later swaps in an updated item, matched by
 * longUrl, and redraws only that row.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.getAccentColor
import com.kizitonwose.urlmanager.inflate
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.multi_shorten_item.*

class MultiItemsShortenAdapter(results: List<MultiShortenItem>) : RecyclerView.Adapter<MultiItemsShortenAdapter.MultiShortenViewHolder>() {

    private val items: MutableList<MultiShortenItem>

    init {
        // toMutableList makes a new list, so replacing entries here never writes into the caller's
        // list.
        items = results.toMutableList()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiShortenViewHolder {
        val view = parent.inflate(R.layout.multi_shorten_item)
        return MultiShortenViewHolder(view)
    }

    override fun onBindViewHolder(holder: MultiShortenViewHolder, position: Int) {
        holder.bind(items[position])
    }

    // Replaces the entry that has the same long URL as the given item
    fun replaceItem(item: MultiShortenItem) {
        // The item must already be present: if nothing matches, indexOfFirst returns -1 and the
        // assignment below throws. If two entries share a long URL, only the first one is ever
        // replaced.
        val index = items.indexOfFirst { it.longUrl == item.longUrl }
        items[index] = item
        notifyItemChanged(index)
    }

    inner class MultiShortenViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: MultiShortenItem) {
            with(item) {
                longLink.text = longUrl
                // Before any attempt the row shows only the animation; once an attempt is made,
                // the text takes its place, whether it succeeded or not.
                if (hasAttemptedToShorten) {
                    shortLink.visibility = View.VISIBLE
                    shortLinkAnim.visibility = View.GONE
                    if (isSuccessful) {
                        shortLink.text = shortUrl
                        shortLink.setTextColor(shortLink.context.getAccentColor())
                    } else {
                        shortLink.context.apply {
                            shortLink.text = getString(R.string.error).toLowerCase()
                            shortLink.setTextColor(ContextCompat.getColor(this, R.color.material_red_400))
                        }
                    }
                } else {
                    shortLink.visibility = View.GONE
                    shortLinkAnim.visibility = View.VISIBLE
                }

            }
        }
    }
}
