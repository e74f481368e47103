/*
 * Lets CoordinatorLayout move a child view, typically the FAB, upward while a Snackbar shows and
 * drop it back when the Snackbar leaves. layoutDependsOn picks out the Snackbar layout,
 * onDependentViewChanged recomputes the offset on every Snackbar move, and onDependentViewRemoved
 * resets it. On tablet layouts the offset is left alone.
 */
package com.kizitonwose.urlmanager.utils

import android.content.Context
import android.os.Build
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.util.AttributeSet
import android.view.View
import com.roughike.bottombar.R

class SnackbarFabMovementBehaviour(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {
    private var bottomBarContainer: android.view.View? = null
    private val isTabletMode: Boolean

    init {
        // The flag is read from the bottom-bar library's resources once, when the behaviour is
        // created.
        isTabletMode = context.resources.getBoolean(R.bool.bb_bottom_bar_is_tablet_mode)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: android.view.View): Boolean {
        return dependency is Snackbar.SnackbarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: android.view.View): Boolean {
        if (isTabletMode) {
            return false
        }
        // The container is looked up on the first call and then cached; the !! below needs it to
        // be present in the parent.
        if (bottomBarContainer == null) {
            bottomBarContainer = parent.findViewById(com.kizitonwose.urlmanager.R.id.bb_bottom_bar_outer_container)
        }

        val translationY: Float
        // On Lollipop and later the child rises only by the part of the Snackbar taller than the
        // bottom bar. For example, a settled 48 px Snackbar over a 56 px bar gives min(0, 0 - (48
        // - 56)) = 0, so no move. Earlier versions lift by the full height, giving -48. min keeps
        // the offset at or above zero in height, so the child never moves down.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            translationY = Math.min(0f, dependency.getTranslationY() - (dependency.getHeight() - bottomBarContainer!!.getHeight()))
        } else {
            translationY = Math.min(0f, dependency.getTranslationY() - dependency.getHeight())
        }
        child.setTranslationY(translationY)
        return true
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: android.view.View) {
        super.onDependentViewRemoved(parent, child, dependency)

        // Puts the child back at its resting place once the Snackbar is gone.
        child.setTranslationY(0f)
    }
}
