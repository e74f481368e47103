/*
 * Saves and restores the presenter's expandUrl and expandResults through a Bundle under the keys
 * "ExpandUrl" and "ExpandResults", using one shared InjectionHelper. Save and restore must use the
 * same keys for the state to round-trip.
 */
package com.kizitonwose.urlmanager.feature.expandscan

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

class `ExpandScanPresenter$$StateSaver`<T : ExpandScanPresenter> : Injector.Object<T>() {

    override fun restore(target: T, source: Bundle) {
        target.expandUrl = HELPER.getString(source, "ExpandUrl")
        target.expandResults = HELPER.getParcelableArrayList(source, "ExpandResults")
    }

    override fun save(target: T, destination: Bundle) {
        HELPER.putString(destination, "ExpandUrl", target.expandUrl)
        HELPER.putParcelableArrayList(destination, "ExpandResults", target.expandResults)
    }

    private companion object {
        /**
         * Left empty, so no custom Bundler is registered for either field.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("com.kizitonwose.urlmanager.feature.expandscan.ExpandScanPresenter\$\$StateSaver", BUNDLERS)
    }
}
