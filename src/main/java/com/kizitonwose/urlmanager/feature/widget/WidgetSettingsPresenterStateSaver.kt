/*
 * Writes the presenter's customProviders list into a Bundle on save and reads it back on restore,
 * through the state library's InjectionHelper. Both methods must use the same key string.
 */
package com.kizitonwose.urlmanager.feature.widget

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

class `WidgetSettingsPresenter$$StateSaver`<T : WidgetSettingsPresenter> : Injector.Object<T>() {

    override fun restore(presenter: T, state: Bundle) {
        presenter.customProviders = HELPER.getParcelableArrayList(state, "CustomProviders")
    }

    override fun save(presenter: T, state: Bundle) {
        HELPER.putParcelableArrayList(state, "CustomProviders", presenter.customProviders)
    }

    companion object {
        /**
         * No custom bundlers are registered, so this map stays empty.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()

        private val HELPER = InjectionHelper("com.kizitonwose.urlmanager.feature.widget.WidgetSettingsPresenter\$\$StateSaver", BUNDLERS)
    }
}
