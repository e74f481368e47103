// Stand-in for BottomBar (com.roughike:bottom-bar), which Maven Central does not serve. Written from
// the history screen that calls it.
package com.roughike.bottombar;

/** Told the id of the tab that has just been selected. */
public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
