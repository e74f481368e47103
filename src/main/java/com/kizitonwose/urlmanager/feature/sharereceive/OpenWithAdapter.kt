/*
 * Lists the apps that can open a link, followed by two fixed rows: show-all, then return. Clicking
 * an app passes its ResolveInfo to onItemSelected, and the return row calls returnButtonClicked.
 * The show-all row fills the shown list with the full one and redraws. Both constructor lists are
 * copied into new mutable lists that the adapter owns.
 */
package com.kizitonwose.urlmanager.feature.sharereceive

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.getColor as getColorCompat
import com.kizitonwose.urlmanager.inflate
import com.kizitonwose.urlmanager.utils.getAppTheme
import kotlinx.android.extensions.LayoutContainer

class OpenWithAdapter(launchables: List<ResolveInfo>, allLaunchables: List<ResolveInfo>,
                      private val packageManager: PackageManager,
                      private val returnButtonClicked: () -> Unit,
                      private val onItemSelected: (ResolveInfo) -> Unit) :
        RecyclerView.Adapter<OpenWithAdapter.OpenWithViewHolder>() {

    private val launchables = launchables.toMutableList()

    private val allLaunchables = allLaunchables.toMutableList()

    init {
        // With no preferred entries, the full list is shown from the start, so the show-all row
        // stays collapsed.
        if (this.launchables.isEmpty()) this.launchables.addAll(this.allLaunchables)
    }

    override fun getItemCount(): Int {
        //To give space for the send back button and the show all button.
        return launchables.size + 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            OpenWithViewHolder {
        val layout = when (viewType) {
            else -> R.layout.open_with_item
        }
        return OpenWithViewHolder(parent.inflate(layout))
    }

    override fun onBindViewHolder(viewHolder: OpenWithViewHolder, position: Int) {
        // getOrNull yields null for the two button rows; with 3 apps, positions 3 and 4 bind with
        // null.
        return viewHolder.bind(launchables.getOrNull(position))
    }

    fun getReturnButtonPosition(): Int {
        // With 3 apps, itemCount is 5, so return sits at 4 and show-all at 3.
        return itemCount - 1
    }

    fun getShowAllPosition(): Int {
        return itemCount - 2
    }

    //True if the full list has more items than what the adapter currently shows.
    private fun hasHiddenLaunchables() = allLaunchables.size > launchables.size

    inner class OpenWithViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            View.OnClickListener, LayoutContainer {
        init {
            itemView.setOnClickListener(this)
        }

        fun bind(resolveInfo: ResolveInfo?) {
            //Show the item by default.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE

            // The button-row icon tint depends on whether the app theme is dark.
            val defaultIconColor = with(containerView.findViewById<ImageView>(R.id.icon).context) {
                getColorCompat(if (!getAppTheme().isDark) R.color.iconTintColorLight
                else R.color.material_grey_600)
            }

            //Reset the color, since a recycled view may still carry the tint of a button item.
            containerView.findViewById<ImageView>(R.id.icon).clearColorFilter()

            val position = adapterPosition
            if (position == getReturnButtonPosition()) {
                containerView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_arrow_right)
                containerView.findViewById<ImageView>(R.id.icon).setColorFilter(defaultIconColor)
                containerView.findViewById<TextView>(R.id.title).setText(R.string.return_label)
            } else if (position == getShowAllPosition()) {
                if (hasHiddenLaunchables()) {
                    containerView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_launch)
                    containerView.findViewById<ImageView>(R.id.icon).setColorFilter(defaultIconColor)
                    containerView.findViewById<TextView>(R.id.title).setText(R.string.show_all)
                } else {
                    // When every app is already listed, the show-all row shrinks to zero size so
                    // it leaves no gap.
                    layoutParams.height = 0
                    layoutParams.width = 0
                    itemView.layoutParams = layoutParams
                    itemView.visibility = View.GONE
                }
            } else {
                //resolveInfo cannot be null.
                containerView.findViewById<ImageView>(R.id.icon).setImageDrawable(resolveInfo!!.loadIcon(packageManager))
                containerView.findViewById<TextView>(R.id.title).text = resolveInfo.loadLabel(packageManager)
            }
        }

        override fun onClick(view: View) {
            // Positions below the show-all row index launchables directly, because the two button
            // rows always come last.
            val position = adapterPosition
            when (position) {
                getReturnButtonPosition() -> {
                    returnButtonClicked()
                }
                getShowAllPosition() -> {
                    // Replacing rather than appending avoids duplicates; afterwards
                    // hasHiddenLaunchables is false, so the row collapses on the redraw.
                    launchables.clear()
                    launchables.addAll(allLaunchables)
                    notifyDataSetChanged()
                }
                else -> {
                    //Send back to the selected resolve info
                    onItemSelected(launchables[position])
                }
            }
        }
    }

}
