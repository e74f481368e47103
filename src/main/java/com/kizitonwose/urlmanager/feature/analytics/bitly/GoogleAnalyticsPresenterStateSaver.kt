/*
 * Injector that writes the Google presenter's analytics as a Parcelable and link as a String into
 * a Bundle, then reads them back. The "Analytics" and "Link" keys must match between save and
 * restore.
 */
package com.kizitonwose.urlmanager.feature.analytics.bitly

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import com.kizitonwose.urlmanager.model.GoogleAnalytics
import java.util.HashMap

// Saves and restores the @State properties of GoogleAnalyticsPresenter.
class `GoogleAnalyticsPresenter$$StateSaver`<T : GoogleAnalyticsPresenter> : Injector.Object<T>() {

    override fun restore(target: T, state: Bundle) {
        // A null from the helper casts fine to the nullable type, leaving the presenter to reload
        // by link.
        target.analytics = HELPER.getParcelable(state, "Analytics") as GoogleAnalytics?
        target.link = HELPER.getString(state, "Link")
    }

    override fun save(target: T, state: Bundle) {
        HELPER.putParcelable(state, "Analytics", target.analytics)
        HELPER.putString(state, "Link", target.link)
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is identified by this saver's binary name and given a bundler map that
         * nothing fills.
         */
        private val HELPER = InjectionHelper("com.kizitonwose.urlmanager.feature.analytics.bitly.GoogleAnalyticsPresenter\$\$StateSaver", BUNDLERS)
    }
}
