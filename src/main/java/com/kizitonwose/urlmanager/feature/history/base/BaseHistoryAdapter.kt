/*
 * Drives a RecyclerView of history links with an extra loading row at the end. A subclass's
 * createViewHolder supplies the link rows, which must be BaseHistoryViewHolder instances. Each
 * holder binds an item and handles taps on the three-dot button, the short link and the long link.
 * The three-dot popup goes through MyMenuItemClickListener, which can copy, share through
 * shareCallback, open the link, show analytics, or delete the item after a confirmation dialog and
 * then pass it to removeCallback. The items list is shared by binding, the click handlers,
 * addItems, replaceItems and deletion, and every change to it is followed by the matching notify
 * call.
 */
package com.kizitonwose.urlmanager.feature.history.base

import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.copyToClipboard
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.feature.sharereceive.ShareReceiverActivity
import com.kizitonwose.urlmanager.inflate
import com.kizitonwose.urlmanager.showSnackbar

import kotlinx.android.extensions.LayoutContainer

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

abstract class BaseHistoryAdapter<T : HistoryType, H : BaseHistoryAdapter<T, H>.BaseHistoryViewHolder>(
        private val items: MutableList<T>,
        private val removeCallback: (item: T) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only read when the last row is bound, so a change shows up only after that row is notified
     * or rebound.
     */
    var progressVisible = false

    var shareCallback: ((url: String) -> Unit)? = null

    // One extra row at the end holds the loading indicator
    override fun getItemCount() = items.size + 1

    /**
     * View type 0 is the progress row at index items.size and 1 is a link row; with 3 items,
     * positions 0 to 2 give 1 and position 3 gives 0.
     */
    override fun getItemViewType(position: Int) = if (position >= items.size) 0 else 1

    /**
     * Ids are plain positions, so a row's id changes when rows above it are removed; the progress
     * row reports -1.
     */
    override fun getItemId(position: Int) = if (getItemViewType(position) == 1) position.toLong() else -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            // A historyLayoutType of 0 picks the list layout and any other value picks the grid.
            val layout = if (Pref.historyLayoutType == 0) R.layout.item_link_list else R.layout.item_link_grid
            val itemView = parent.inflate(layout)
            createViewHolder(itemView)
        } else {
            ProgressViewHolder(parent.inflate(R.layout.item_progress))
        }
    }

    abstract fun createViewHolder(itemView: View): RecyclerView.ViewHolder

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            // The holder from createViewHolder is cast without a check below, so a subclass that
            // returns anything other than a BaseHistoryViewHolder causes a ClassCastException
            // here.
            val item: T = items[position]
            (viewHolder as BaseHistoryAdapter<T, H>.BaseHistoryViewHolder).bind(item)
        } else {
            viewHolder.itemView.findViewById<MaterialProgressBar>(R.id.progressBar).visibility =
                    if (progressVisible) View.VISIBLE else View.GONE
        }
    }

    fun addItems(newItems: List<T>) {
        items.addAll(newItems)
        // New rows start where the old list ended: with 5 items and 3 added, the size becomes 8,
        // positions 5 to 7 are inserted, and the progress row moves to 8.
        notifyItemRangeInserted(items.size - newItems.size, newItems.size)
    }

    fun replaceItems(newItems: List<T>) {
        val oldCount = items.size
        items.clear()
        // oldCount is read before clearing and leaves out the progress row, which stays.
        notifyItemRangeRemoved(0, oldCount)
        addItems(newItems)
    }

    inner class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v)

    abstract inner class BaseHistoryViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), View.OnClickListener, View.OnLongClickListener, LayoutContainer {

        init {
            // Both the list and grid layouts must contain views with these ids, or the lookup
            // returns null and this call throws.
            containerView.findViewById<ImageButton>(R.id.threeDotButton).setOnClickListener(this)
            containerView.findViewById<TextView>(R.id.shortLinkListText).setOnClickListener(this)
            containerView.findViewById<TextView>(R.id.longLinkListText).setOnLongClickListener(this)
        }

        abstract fun bind(item: T)

        abstract fun openAnalytics(item: T)

        abstract fun isHidden(): Boolean

        override fun onClick(v: View) {
            // The position is read when the tap happens, so the item matches the row's current
            // place rather than the place it had when it was bound.
            val item = items[adapterPosition]
            when (v.id) {
                R.id.threeDotButton -> {
                    val popup = PopupMenu(v.context, v)
                    popup.menuInflater.inflate(R.menu.popup_menu, popup.menu)
                    if (isHidden()) {
                        popup.menu.findItem(R.id.deletePopUp).setTitle(R.string.deletePermanently)
                    }
                    // The item is captured now, so a later delete removes this exact object even
                    // if positions have shifted.
                    popup.setOnMenuItemClickListener(MyMenuItemClickListener(item, this))
                    popup.show()
                }
                R.id.shortLinkListText -> {
                    v.context.copyToClipboard(item.historyShortUrl)
                    v.showSnackbar(R.string.msgShortLinkCopied)
                }
            }
        }

        override fun onLongClick(v: View): Boolean {
            val item = items[adapterPosition]
            v.context.copyToClipboard(item.historyLongUrl)
            v.showSnackbar(R.string.msgLongLinkCopied)
            // Returning true consumes the long press, so no click fires for it.
            return true
        }
    }

    private inner class MyMenuItemClickListener(val item: T,
                                                private val holder: BaseHistoryViewHolder)
        : PopupMenu.OnMenuItemClickListener {

        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
            val context = holder.itemView.context
            when (menuItem.itemId) {
                R.id.copyPopUp -> {
                    context.copyToClipboard(item.historyShortUrl)
                    holder.itemView.showSnackbar(R.string.msgShortLinkCopied)
                }
                R.id.sharePopUp -> {
                    // Does nothing when no shareCallback has been set.
                    shareCallback?.invoke(item.historyShortUrl)
                }
                R.id.openPopUp -> {
                    ShareReceiverActivity.launch(context, item.historyLongUrl)
                }
                R.id.statisticsPopUp -> {
                    holder.openAnalytics(item)
                }
                R.id.deletePopUp -> {
                    MaterialDialog.Builder(context)
                            .content(if (holder.isHidden()) R.string.deletePermanentlyPrompt else R.string.confirmDeleteLink)
                            .positiveText(R.string.msgConfirmDelete)
                            .negativeText(R.string.actionNo)
                            .onPositive { _, _ ->
                                items.remove(item)
                                notifyItemRemoved(holder.adapterPosition)
                                // The item is removed from the local list and the removal is
                                // animated before removeCallback receives it.
                                removeCallback(item)
                            }.show()
                }
            }
            // Every menu id, including ones not matched above, is reported as handled.
            return true
        }
    }
}
