/*
 * Shows expanded links in a RecyclerView, each row with the long link, its redirect destination
 * and a scan status that stays a spinner until a result arrives. The adapter keeps its own copy of
 * the list, so updateItem can later fill in a scan result by matching longLink and redraw only
 * that row. Each holder handles taps on its copy button and open icon using the long link text it
 * currently shows.
 */
package com.kizitonwose.urlmanager.feature.expandscan

import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.copyToClipboard
import com.kizitonwose.urlmanager.inflate
import com.kizitonwose.urlmanager.model.ExpandItem
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_expand.*
import org.jetbrains.anko.browse

class ExpandAdapter(results: List<ExpandItem>) : RecyclerView.Adapter<ExpandAdapter.ExpandViewHolder>() {
    private val items = results.toMutableList()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(viewHolder: ExpandViewHolder, position: Int) {
        viewHolder.bindItem(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpandViewHolder {
        val view = parent.inflate(R.layout.list_item_expand)
        return ExpandViewHolder(view)
    }

    fun updateItem(item: ExpandItem) {
        // Precondition: the item must already be listed, since indexOfFirst returns -1 when no
        // longLink matches; with duplicate links only the first is updated.
        val index = items.indexOfFirst { it.longLink == item.longLink }
        items[index].scanResult = item.scanResult
        notifyItemChanged(index)
    }

    inner class ExpandViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), View.OnClickListener, LayoutContainer {

        init {
            // Listeners are set once per holder, not per bind; onClick tells the two views apart
            // by id.
            openWithIcon.setOnClickListener(this)
            expandCopyButton.setOnClickListener(this)
        }

        fun bindItem(item: ExpandItem) {
            expandLongLink.text = item.longLink
            expandRedirect.text = item.redirectDestination
            val scanResult = item.scanResult
            val context = itemView.context
            // A null result means the scan is still running, so the spinner replaces the icon.
            if (scanResult == null) {
                scanIndicator.visibility = View.INVISIBLE
                scanProgressBar.visibility = View.VISIBLE
            } else {
                scanProgressBar.visibility = View.INVISIBLE
                scanIndicator.visibility = View.VISIBLE
                scanIndicator.setImageResource(scanResult.iconRes)
                scanIndicator.setColorFilter(ContextCompat.getColor(context, scanResult.colorRes))
            }
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.expandCopyButton -> {
                    // Reads the shown text, so a recycled holder always acts on its currently
                    // bound item.
                    v.context.copyToClipboard(expandLongLink.text.toString())
                    Snackbar.make(v, R.string.link_copied, Snackbar.LENGTH_SHORT).show()
                }
                R.id.openWithIcon -> {
                    v.context.browse(expandLongLink.text.toString())
                }
            }
        }
    }
}
