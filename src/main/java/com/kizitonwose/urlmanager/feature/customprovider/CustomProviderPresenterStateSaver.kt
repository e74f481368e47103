/*
 * Copies the presenter's customProviders into a Bundle under the key "CustomProviders" on save and
 * reads it back on restore. It works through an InjectionHelper built with an empty bundler map.
 * Restore replaces the list object instead of filling the existing one.
 */
package com.kizitonwose.urlmanager.feature.customprovider

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

open class `CustomProviderPresenter$$StateSaver`<T : CustomProviderPresenter> : Injector.Object<T>() {
	override fun restore(presenter : T, bundle : Bundle) {
		presenter.customProviders = HELPER.getParcelableArrayList(bundle, "CustomProviders")
	}

	override fun save(presenter : T, bundle : Bundle) {
		HELPER.putParcelableArrayList(bundle, "CustomProviders", presenter.customProviders)
	}

	companion object {
		private val BUNDLERS = HashMap<String, Bundler<*>>().apply {
		}
		private val HELPER : InjectionHelper = InjectionHelper("com.kizitonwose.urlmanager.feature.customprovider.CustomProviderPresenter\u0024\u0024StateSaver", BUNDLERS)
	}
}
