// Stand-in for FragmentNavigator (com.aspsine:fragmentnavigator), which Maven Central does not
// serve. Written from the history screen that calls it.
package com.aspsine.fragmentnavigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one of the adapter's fragments at a time in a container. A fragment is created the first
 * time its position is shown and kept, hidden, while another one is shown; after the activity is
 * recreated the fragment manager's restored fragments are found again by their tags.
 */
public class FragmentNavigator {

    private final FragmentManager fragmentManager;
    private final FragmentNavigatorAdapter adapter;
    private final int containerViewId;
    private int defaultPosition;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, int containerViewId) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
        this.containerViewId = containerViewId;
    }

    public void setDefaultPosition(int position) {
        defaultPosition = position;
    }

    /** Shows the default position, both on a fresh start and over restored fragments. */
    public void onCreate(Bundle savedInstanceState) {
        // savedInstanceState is ignored here, whereas the library's onCreate takes the last shown
        // position from it when the activity is recreated.
        showFragment(defaultPosition);
    }

    public void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(adapter.getTag(i));
            if (i == position) {
                if (fragment == null) {
                    transaction.add(containerViewId, adapter.onCreateFragment(i), adapter.getTag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // The tab bar may switch tabs while the activity is stopped; which fragment shows is not
        // worth keeping in saved state, since onCreate shows the default again.
        transaction.commitAllowingStateLoss();
    }
}
