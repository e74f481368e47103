/*
 * Copies four fields of a ShareReceiverPresenter into a Bundle and back, using the same key for
 * each field in save and restore. scanResult and performedAction travel as Serializable values,
 * while expandResult and shortenResult travel as strings.
 */
package com.kizitonwose.urlmanager.feature.sharereceive

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

/**
 * Saves the @State fields of ShareReceiverPresenter, so a recreated share screen can show the last
 * result again through showLastResult().
 */
class `ShareReceiverPresenter$$StateSaver`<T : ShareReceiverPresenter> : Injector.Object<T>() {

    override fun restore(target: T, source: Bundle) {
        target.scanResult = HELPER.getSerializable(source, "ScanResult")
        target.performedAction = HELPER.getSerializable(source, "PerformedAction")
        target.expandResult = HELPER.getString(source, "ExpandResult")
        target.shortenResult = HELPER.getString(source, "ShortenResult")
    }

    override fun save(target: T, destination: Bundle) {
        // These keys must match the ones restore reads exactly; a mismatch would leave that field
        // unset on a recreated screen.
        HELPER.putSerializable(destination, "ScanResult", target.scanResult)
        HELPER.putSerializable(destination, "PerformedAction", target.performedAction)
        HELPER.putString(destination, "ExpandResult", target.expandResult)
        HELPER.putString(destination, "ShortenResult", target.shortenResult)
    }

    private companion object {
        /**
         * BUNDLERS is never filled, so no field here goes through a custom Bundler.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("com.kizitonwose.urlmanager.feature.sharereceive.ShareReceiverPresenter\$\$StateSaver", BUNDLERS)
    }
}
