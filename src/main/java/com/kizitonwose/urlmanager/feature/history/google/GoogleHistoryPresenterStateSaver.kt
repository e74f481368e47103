/*
 * Copies GoogleHistoryPresenter's visible and hidden link lists, its initial-request flag, its
 * counters and its paging start token into a Bundle and back, each under a fixed string key.
 * Because T may be any subclass of GoogleHistoryPresenter, subclasses are restored the same way.
 */
package com.kizitonwose.urlmanager.feature.history.google

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

// Saves and restores the @State properties of GoogleHistoryPresenter.
class `GoogleHistoryPresenter$$StateSaver`<T : GoogleHistoryPresenter> : Injector.Object<T>() {

    /**
     * Every key must match its twin in save exactly, or that property comes back from a missing
     * entry.
     */
    override fun restore(target: T, state: Bundle) {
        target.visibleLinks = HELPER.getParcelableArrayList(state, "VisibleLinks")
        target.hiddenLinks = HELPER.getParcelableArrayList(state, "HiddenLinks")
        target.hasMadeInitialRequest = HELPER.getBoolean(state, "HasMadeInitialRequest")
        target.currentCount = HELPER.getInt(state, "CurrentCount")
        target.totalCount = HELPER.getInt(state, "TotalCount")
        // Restoring the start token lets paging carry on from the same page after the presenter is
        // recreated.
        target.startToken = HELPER.getString(state, "StartToken")
    }

    override fun save(target: T, state: Bundle) {
        HELPER.putParcelableArrayList(state, "VisibleLinks", target.visibleLinks)
        HELPER.putParcelableArrayList(state, "HiddenLinks", target.hiddenLinks)
        HELPER.putBoolean(state, "HasMadeInitialRequest", target.hasMadeInitialRequest)
        HELPER.putInt(state, "CurrentCount", target.currentCount)
        HELPER.putInt(state, "TotalCount", target.totalCount)
        // A null start token, before any page has been loaded, is stored as null and restored as
        // null.
        HELPER.putString(state, "StartToken", target.startToken)
    }

    private companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is named after this saver class, with the escaped $$ giving a literal $$.
         * BUNDLERS stays empty because every property is a type Bundle stores natively.
         */
        private val HELPER = InjectionHelper("com.kizitonwose.urlmanager.feature.history.google.GoogleHistoryPresenter\$\$StateSaver", BUNDLERS)
    }
}
