/*
 * Scroll listener that asks for the next page when the list nears its end. On every scroll it
 * finds the first visible position by walking the layout manager's children against the padded
 * bounds, then compares the items left against a visible-span threshold. A loading flag blocks
 * repeated requests until the total item count grows past the count at the last request.
 * Subclasses implement onLoadMore to fetch the given page.
 */
package com.kizitonwose.urlmanager.custom

import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View

abstract class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {
    private var previousTotalItemCount = 0
    /**
     * Starts true, so the first scroll that sees any items only records their count and clears the
     * flag before the end check runs.
     */
    private var loading = true
    /**
     * -1 means not yet measured; it is set once, on the first scroll, to the span of visible
     * positions, e.g. last 9 minus first 0 gives 9.
     */
    private var visibleThreshold = -1
    /**
     * Page 1 is taken as already loaded, so the first onLoadMore call receives 2.
     */
    private var currentPage = 1
    private var firstVisibleItem: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0

    private var isVertical = false
    private var orientationHelper: OrientationHelper? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    private fun getFirstVisibleItemPosition(view: RecyclerView): Int {
        val firstVisibleChild = findFirstVisibleChild(0, layoutManager!!.childCount, false, true)
        return if (firstVisibleChild == null) -1 else view.getChildAdapterPosition(firstVisibleChild)
    }

    /**
     * Walks children from start toward end in either direction. With completelyVisible false it
     * returns the first child overlapping the padded area; with true it prefers a fully inside
     * child, else the first partial one if partiallyVisible allows. Both callers pass false and
     * true.
     */
    private fun findFirstVisibleChild(start: Int, end: Int, completelyVisible: Boolean, partiallyVisible: Boolean): View? {
        // The helper is rebuilt when the scroll axis changes, so bounds are always measured along
        // the direction the list scrolls.
        if (layoutManager!!.canScrollVertically() != isVertical || orientationHelper == null) {
            isVertical = layoutManager!!.canScrollVertically()
            orientationHelper = if (isVertical)
                OrientationHelper.createVerticalHelper(layoutManager)
            else
                OrientationHelper.createHorizontalHelper(layoutManager)
        }

        val parentStart = orientationHelper!!.startAfterPadding
        val parentEnd = orientationHelper!!.endAfterPadding
        val next = if (end > start) 1 else -1
        var partiallyVisibleChild: View? = null
        var i = start
        while (i != end) {
            val child = layoutManager!!.getChildAt(i)
            if (child != null) {
                val childStart = orientationHelper!!.getDecoratedStart(child)
                val childEnd = orientationHelper!!.getDecoratedEnd(child)
                // Overlap test: e.g. with padded bounds 0 to 1000, a child spanning -50 to 100
                // overlaps and counts as visible.
                if (childStart < parentEnd && childEnd > parentStart) {
                    if (completelyVisible) {
                        if (childStart >= parentStart && childEnd <= parentEnd) {
                            return child
                        } else if (partiallyVisible && partiallyVisibleChild == null) {
                            partiallyVisibleChild = child
                        }
                    } else {
                        return child
                    }
                }
            }
            i += next
        }
        return partiallyVisibleChild
    }

    private fun getLastVisibleItemPosition(view: RecyclerView): Int {
        // Walks backwards from the last child down to -1, so the first hit is the last visible
        // one.
        val lastVisibleChild = findFirstVisibleChild(view.childCount - 1, -1, false, true)
        return if (lastVisibleChild != null) view.getChildAdapterPosition(lastVisibleChild) else -1
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The layout manager is cached on the first scroll and reused afterwards.
        layoutManager = if (layoutManager == null) recyclerView.layoutManager else layoutManager

        visibleThreshold = if (visibleThreshold == -1) {
            getLastVisibleItemPosition(recyclerView) - getFirstVisibleItemPosition(recyclerView)
        } else {
            visibleThreshold
        }

        visibleItemCount = recyclerView.childCount
        totalItemCount = layoutManager!!.itemCount
        firstVisibleItem = getFirstVisibleItemPosition(recyclerView)

        // A count above the one recorded at the last request means the previous page has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // Example: 50 items, 10 visible, threshold 9: the next page is requested once the first
        // visible position reaches 31.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            currentPage++
            onLoadMore(currentPage)
            // Blocks further requests until the total item count grows again.
            loading = true
        }
    }

    abstract fun onLoadMore(currentPage: Int)
}
