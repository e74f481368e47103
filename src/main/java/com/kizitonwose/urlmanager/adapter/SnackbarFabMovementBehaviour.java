/*
 * A CoordinatorLayout behaviour that moves its view up while a Snackbar is showing and puts it
 * back when the Snackbar goes away. Outside tablet mode, onDependentViewChanged sets the view's
 * translation from the Snackbar's position, on Lollipop and later taking a bottom-bar container's
 * height into account. In tablet mode it leaves the view alone.
 */
package com.kizitonwose.urlmanager.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import com.kizitonwose.urlmanager.R;

public class SnackbarFabMovementBehaviour extends CoordinatorLayout.Behavior<View> {

    private boolean isTabletMode;
    private View bottomBarContainer;

    public SnackbarFabMovementBehaviour(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        Resources resources = context.getResources();
        // Read once here; it decides whether onDependentViewChanged moves the view at all.
        this.isTabletMode = resources.getBoolean(R.bool.bb_bottom_bar_is_tablet_mode);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if(!isTabletMode) {
            if (bottomBarContainer == null) {
                // Looked up once on the first change and cached for later calls.
                bottomBarContainer = parent.findViewById(R.id.bb_bottom_bar_outer_container);
            }

            // Example: Snackbar height 144, bar height 112. Fully shown (translationY 0) gives
            // 0-(144-112) = -32, so the view rises 32. While the Snackbar slides in at 144, the
            // result is 112, which min clamps to 0. Below Lollipop the full height is used: 0-144
            // = -144.
            float translation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    dependency.getTranslationY() - (dependency.getHeight() - bottomBarContainer.getHeight())
                    : dependency.getTranslationY() - dependency.getHeight();
            child.setTranslationY(Math.min(0, translation));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);
        child.setTranslationY(0f);
    }
}
