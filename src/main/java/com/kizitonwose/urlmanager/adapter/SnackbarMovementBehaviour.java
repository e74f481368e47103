/*
 * Shifts a view upward while a Snackbar slides in within a CoordinatorLayout, so the view stays
 * above it, and resets the shift when the Snackbar is removed; in tablet mode the view is left
 * where it is.
 */
package com.kizitonwose.urlmanager.adapter;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import com.kizitonwose.urlmanager.R;

public class SnackbarMovementBehaviour extends CoordinatorLayout.Behavior<View> {
    private View bottomBarContainer;
    private boolean tabletMode;

    public SnackbarMovementBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here; when it is true, onDependentViewChanged never moves the view.
        tabletMode = context.getResources().getBoolean(R.bool.bb_bottom_bar_is_tablet_mode);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return (dependency instanceof Snackbar.SnackbarLayout);
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) { boolean needsUpdate = false;
        if (!tabletMode) {
            // The bottom-bar container is looked up once and then reused.
            if (bottomBarContainer == null)
                bottomBarContainer = parent.findViewById(R.id.bb_bottom_bar_outer_container);
            // Example: Snackbar height 48, translation 0. On Lollipop and later with a 56-high bar
            // container, min(0, 0 - (48 - 56)) = 0, so nothing moves; before Lollipop, min(0, 0 -
            // 48) = -48 lifts the view by the Snackbar's height.
            child.setTranslationY((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ? Math.min(0, dependency.getTranslationY() - (dependency.getHeight() - bottomBarContainer.getHeight()))
                    : Math.min(0, dependency.getTranslationY() - dependency.getHeight()));

            needsUpdate = true;
        }
        return needsUpdate;
    }

    @Override
    public final void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);
        // Once the Snackbar is gone, the view returns to its resting position.
        child.setTranslationY(0);
    }
}
