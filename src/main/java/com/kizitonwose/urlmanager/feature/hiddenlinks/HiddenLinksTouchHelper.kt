/*
 * Handles swipe gestures on hidden-link rows. While a row is dragged or swiped, only its
 * viewForeground layout is moved, drawn, selected and reset through the default UI util, so
 * whatever sits behind it in the row stays in place. A completed swipe passes the row's adapter
 * position to onRemove and leaves removal to the caller.
 */
package com.kizitonwose.urlmanager.feature.hiddenlinks

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.widget.LinearLayout
import com.kizitonwose.urlmanager.R

class HiddenLinksTouchHelper(dragDirs: Int, swipeDirs: Int,
                             private val onRemove: (Int) -> Unit) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

  /**
   * Accepts every move without reordering anything; moves only happen if dragDirs is non-zero.
   */
  override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
    return true
  }

  override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                           dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
    val foregroundView = viewHolder.itemView.findViewById<LinearLayout>(R.id.viewForeground)
    getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
  }

  override fun onChildDrawOver(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                               dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
    val foregroundView = viewHolder.itemView.findViewById<LinearLayout>(R.id.viewForeground)
    getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
  }

  override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
    // viewHolder is null when the selection ends; clearView then resets the foreground.
    if (viewHolder != null) {
      val foregroundView = viewHolder.itemView.findViewById<LinearLayout>(R.id.viewForeground)
      getDefaultUIUtil().onSelected(foregroundView)
    }
  }

  override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
    val foregroundView = viewHolder.itemView.findViewById<LinearLayout>(R.id.viewForeground)
    getDefaultUIUtil().clearView(foregroundView)
  }

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    // adapterPosition is RecyclerView.NO_POSITION (-1) if the row is no longer bound to the
    // adapter.
    onRemove(viewHolder.adapterPosition)
  }
}
