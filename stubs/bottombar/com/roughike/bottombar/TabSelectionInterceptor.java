// Stand-in for BottomBar (com.roughike:bottom-bar), which Maven Central does not serve. Written from
// the history screen that calls it.
package com.roughike.bottombar;

/** Asked before the selection moves from one tab to another; true keeps the old tab selected. */
public interface TabSelectionInterceptor {
    boolean shouldInterceptTabSelection(int oldTabId, int newTabId);
}
