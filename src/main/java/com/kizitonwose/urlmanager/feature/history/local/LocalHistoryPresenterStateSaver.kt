/*
 * Copies LocalHistoryPresenter's three link lists into a Bundle and back, each under a fixed
 * string key. Because T may be any subclass of LocalHistoryPresenter, subclasses are restored the
 * same way.
 */
package com.kizitonwose.urlmanager.feature.history.local

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

// Saves and restores the @State properties of LocalHistoryPresenter.
class `LocalHistoryPresenter$$StateSaver`<T : LocalHistoryPresenter> : Injector.Object<T>() {

    /**
     * Unlike the other savers, totalLinks here is a list of links, not a count.
     */
    override fun restore(target: T, state: Bundle) {
        target.totalLinks = HELPER.getParcelableArrayList(state, "TotalLinks")
        target.visibleLinks = HELPER.getParcelableArrayList(state, "VisibleLinks")
        target.hiddenLinks = HELPER.getParcelableArrayList(state, "HiddenLinks")
    }

    /**
     * Each list is stored as a Parcelable array list under the same key that restore reads.
     */
    override fun save(target: T, state: Bundle) {
        HELPER.putParcelableArrayList(state, "TotalLinks", target.totalLinks)
        HELPER.putParcelableArrayList(state, "VisibleLinks", target.visibleLinks)
        HELPER.putParcelableArrayList(state, "HiddenLinks", target.hiddenLinks)
    }

    private companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is named after this saver class, and BUNDLERS stays empty because only
         * Bundle-native lists are kept.
         */
        private val HELPER = InjectionHelper("com.kizitonwose.urlmanager.feature.history.local.LocalHistoryPresenter\$\$StateSaver", BUNDLERS)
    }
}
