/*
 * Empty-state rule for a paged list: a single remaining item counts as empty, and the empty view
 * stays hidden while an enclosing SwipeRefreshLayout is refreshing.
 */
package com.kizitonwose.urlmanager.custom

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet

class InfiniteScrollRecyclerView : EmptyRecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override val shouldShowEmptyView: Boolean
        get() {
            var notRefreshing = true
            // When the parent is not a SwipeRefreshLayout, the refresh check is skipped and
            // notRefreshing stays true.
            if (parent is SwipeRefreshLayout) {
                val refreshLayout = parent as SwipeRefreshLayout
                notRefreshing = !refreshLayout.isRefreshing
            }
            // Shown only when a single item is left and the parent layout allows it
            return adapter!!.itemCount == 1 && notRefreshing
        }
}
