/*
 * Lets a RecyclerView report item clicks and long clicks together with the adapter position,
 * keeping one helper per RecyclerView in a view tag. from() returns the tagged helper or creates
 * one, and creating it registers an attach listener that gives each child the shared click
 * listeners as it attaches, but only for callbacks already set at that moment.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

import android.support.v7.widget.RecyclerView
import android.view.View
import com.kizitonwose.urlmanager.R

class ItemClickSupport private constructor(private val recyclerView: RecyclerView) {
    /**
     * Set these before children attach; children already attached do not pick up a newly set
     * callback until they reattach.
     */
    var onItemClickListener: ((parent: RecyclerView, position: Int, v: View) -> Unit)? = null
    var onItemLongClickListener: ((parent: RecyclerView, position: Int, v: View) -> Boolean)? = null

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (onItemClickListener != null)
                view.setOnClickListener(onClickListener)
            if (onItemLongClickListener != null)
                view.setOnLongClickListener(onLongClickListener)
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    init {
        // The tag lets from() hand back this instance, so repeated calls do not stack extra attach
        // listeners.
        recyclerView.setTag(R.id.item_click_support, this)
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    private val onClickListener = View.OnClickListener { v ->
        onItemClickListener?.let {
            val holder = recyclerView.getChildViewHolder(v)
            // adapterPosition can be RecyclerView.NO_POSITION while adapter updates are pending;
            // it is passed on unchanged.
            it.invoke(recyclerView, holder.adapterPosition, v)
        }
    }

    private val onLongClickListener = View.OnLongClickListener { v ->
        onItemLongClickListener?.let {
            val holder = recyclerView.getChildViewHolder(v)
            // The callback's result tells the view whether the long click was consumed; with no
            // callback it reports false.
            return@OnLongClickListener it(recyclerView, holder.adapterPosition, v)
        } ?: return@OnLongClickListener false
    }

    companion object {
        fun from(view: RecyclerView): ItemClickSupport {
            val support = view.getTag(R.id.item_click_support)
            // If the tag holds anything other than an ItemClickSupport, a new helper is made and
            // overwrites it.
            return support as? ItemClickSupport ?: ItemClickSupport(view)
        }
    }
}
