package com.kizitonwose.urlmanager.utils

import android.support.v7.widget.RecyclerView
import com.github.clans.fab.FloatingActionMenu

class FabHideOnScrollListener(private val fabMenu: FloatingActionMenu) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // dy > 0 scrolls toward later items and dy < 0 back. Each branch runs only in its own isMenuButtonHidden
        // state, and dy == 0 does nothing.
        if (dy > 0 && !fabMenu.isMenuButtonHidden) {
            if (fabMenu.isOpened) {
                fabMenu.close(true)
            }
            fabMenu.hideMenuButton(true)
        } else if (dy < 0 && fabMenu.isMenuButtonHidden) {
            if (fabMenu.isOpened) {
                fabMenu.close(true)
            }
            fabMenu.showMenuButton(true)
        }
    }
}
