/*
 * Keeps the list of custom YourlsProvider entries for the view and in step with the DataSource.
 * start fills customProviders from the source, and add, edit and delete change the list, write the
 * change to the source and post CustomProviderUpdated on RxBus. A name is accepted only if it has
 * no space and equals no entry of reservedProviders. Editing relies on selectProvider having run
 * first, because it records in editItem the entry to be replaced.
 */
package com.kizitonwose.urlmanager.feature.customprovider

import com.evernote.android.state.State
import com.kizitonwose.urlmanager.containsSpace
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.model.YourlsProvider
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import com.kizitonwose.urlmanager.utils.bus.BusMessage
import com.kizitonwose.urlmanager.utils.bus.RxBus
import io.reactivex.disposables.CompositeDisposable

class CustomProviderPresenter(private val view: CustomProviderContract.View,
                              private val source: DataSource,
                              private val scheduler: BaseSchedulerProvider,
                              private val reservedProviders: List<String>) : CustomProviderContract.Presenter {
    private val disposables = CompositeDisposable()
    /**
     * Set by selectProvider; editProvider finds this entry in the list to replace it and copies
     * its id.
     */
    lateinit var editItem: YourlsProvider
    /**
     * Set true by selectProvider and false by newProvider.
     */
    private var editing = false

    /**
     * Saved and restored through CustomProviderPresenter$$StateSaver under the key
     * "CustomProviders", so the list survives recreation.
     */
    @State
    var customProviders: ArrayList<YourlsProvider> = arrayListOf()

    override fun start() {
        source.getYourlsProviders()
                .subscribe({
                    // The loaded list replaces what the list held. The error handler is
                    // empty, so a failed load leaves the list unchanged.
                    customProviders.clear()
                    customProviders.addAll(it)
                    view.showProviders(customProviders)
                }, {
                })
    }

    /**
     * Stops at the first broken rule and tells the view which one. The space check runs first, so
     * a reserved name that has a space shows only showNameHasSpaces. Reserved names match by
     * exact, case-sensitive equality.
     */
    private fun isValid(provider: YourlsProvider): Boolean {
        if (provider.name.containsSpace()) {
            view.showNameHasSpaces()
            return false
        } else if (reservedProviders.any { it == provider.name }) {
            view.showReservedName()
            return false
        }
        return true
    }

    override fun stop() {
    }

    override fun selectProvider(provider: YourlsProvider) {
        editing = true
        editItem = provider
        view.showProvider(provider)
    }

    override fun addProvider(provider: YourlsProvider) {
        if (isValid(provider)) {
            // Names must be unique in the list. This runs after isValid, so a reserved name that
            // is also a duplicate shows showReservedName.
            if (customProviders.any { it.name == provider.name }) {
                view.showNameExists()
            } else {
                customProviders.add(provider)
                source.saveYourlsProvider(provider)
                RxBus.post(BusMessage.CustomProviderUpdated)

                view.showSaved()
                view.showProviders(customProviders)
            }
        }
    }

    override fun newProvider() {
        editing = false
        view.showNewProvider()
    }

    override fun editProvider(provider: YourlsProvider) {
        if (isValid(provider)) {
            // editItem must have been set by selectProvider and still be in the list. Otherwise the
            // lateinit access throws, or indexOf returns -1 and the set throws.
            customProviders[customProviders.indexOf(editItem)] = provider
            // The new object takes the id of the entry it replaces before it is passed to
            // updateYourlsProvider. Unlike addProvider, no duplicate-name check runs on edits.
            provider.id = editItem.id
            source.updateYourlsProvider(provider)
            RxBus.post(BusMessage.CustomProviderUpdated)

            view.showSaved()
            view.showProviders(customProviders)
        }
    }

    override fun deleteProvider(provider: YourlsProvider) {
        // Unlike add and edit, this does not redraw the view's list.
        customProviders.remove(provider)
        source.deleteYourlsProvider(provider)
        RxBus.post(BusMessage.CustomProviderUpdated)
    }
}
