/*
 * A RecyclerView that swaps places with an optional empty-state view. Whenever the adapter is set
 * or reports any change, the observer rechecks which of the two should be visible. Subclasses
 * override shouldShowEmptyView to change when the list counts as empty.
 */
package com.kizitonwose.urlmanager.custom

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

open class EmptyRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    var emptyView: View? = null

    /**
     * Every change callback goes to the same recheck, so inserts, removals, moves and full
     * refreshes all update visibility.
     */
    private val dataObserver = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyViewVisibility()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = updateEmptyViewVisibility()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = updateEmptyViewVisibility()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyViewVisibility()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyViewVisibility()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = updateEmptyViewVisibility()
    }

    /**
     * Does nothing until both emptyView and an adapter are set; assigning emptyView alone triggers
     * no update, so call this after setting it if an adapter is already attached.
     */
    fun updateEmptyViewVisibility() {
        emptyView?.let {
            if (adapter == null) return
            it.visibility = if (shouldShowEmptyView) View.VISIBLE else View.GONE
            visibility = if (shouldShowEmptyView) View.GONE else View.VISIBLE
        }
    }

    /**
     * Uses !!, so it may only be read while an adapter is attached, which
     * updateEmptyViewVisibility checks first.
     */
    open val shouldShowEmptyView: Boolean
        get() = adapter!!.itemCount == 0

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unhooks the old adapter so its later changes no longer toggle this view.
        if (getAdapter() != null) getAdapter()!!.unregisterAdapterDataObserver(dataObserver)

        adapter?.registerAdapterDataObserver(dataObserver)

        super.setAdapter(adapter)

        // Refreshes at once, because a new adapter may already hold items and no change event
        // fires for those.
        updateEmptyViewVisibility()
    }
}
