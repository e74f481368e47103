/*
 * Copies BitlyHistoryPresenter's paging counters, its initial-request flag and its visible and
 * hidden link lists into a Bundle and back, each under a fixed string key. Because T may be any
 * subclass of BitlyHistoryPresenter, subclasses are restored the same way.
 */
package com.kizitonwose.urlmanager.feature.history.bitly

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

// Saves and restores the @State properties of BitlyHistoryPresenter.
class `BitlyHistoryPresenter$$StateSaver`<T : BitlyHistoryPresenter> : Injector.Object<T>() {

    /**
     * Every key must match its twin in save exactly. A misspelt key would restore that property
     * from a missing entry rather than the saved one.
     */
    override fun restore(target: T, state: Bundle) {
        target.currentCount = HELPER.getInt(state, "CurrentCount")
        target.hasMadeInitialRequest = HELPER.getBoolean(state, "HasMadeInitialRequest")
        target.totalCount = HELPER.getInt(state, "TotalCount")
        // The link lists are stored as Parcelable array lists, so their elements must be
        // Parcelable.
        target.visibleLinks = HELPER.getParcelableArrayList(state, "VisibleLinks")
        target.hiddenLinks = HELPER.getParcelableArrayList(state, "HiddenLinks")
    }

    override fun save(target: T, state: Bundle) {
        HELPER.putInt(state, "CurrentCount", target.currentCount)
        HELPER.putBoolean(state, "HasMadeInitialRequest", target.hasMadeInitialRequest)
        HELPER.putInt(state, "TotalCount", target.totalCount)
        HELPER.putParcelableArrayList(state, "VisibleLinks", target.visibleLinks)
        HELPER.putParcelableArrayList(state, "HiddenLinks", target.hiddenLinks)
    }

    private companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is named after this saver class, with the escaped $$ giving a literal $$.
         * BUNDLERS stays empty because every property is a type Bundle stores natively.
         */
        private val HELPER = InjectionHelper("com.kizitonwose.urlmanager.feature.history.bitly.BitlyHistoryPresenter\$\$StateSaver", BUNDLERS)
    }
}
