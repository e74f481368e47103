/*
 * Presents URL shortening. start loads the custom YOURLS providers into the view. shortenUrl runs
 * the data source request on the IO scheduler, delivers the outcome on the main thread and maps
 * each failure type to a view error. Shorten subscriptions are collected so that stop can cancel
 * them.
 */
package com.kizitonwose.urlmanager.feature.shorten

import com.evernote.android.state.State
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.model.YourlsProvider
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import com.kizitonwose.urlmanager.utils.InvalidUrlException
import com.kizitonwose.urlmanager.utils.NoInternetException
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.StringMessageException
import com.kizitonwose.urlmanager.utils.Structure
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ShortenPresenter(
        private val view: ShortenContract.View,
        private val source: DataSource,
        private val scheduler: BaseSchedulerProvider
) : ShortenContract.Presenter {

    /**
     * Marked for saved instance state; start appends to this list rather than replacing it.
     */
    @State
    var customProviders = ArrayList<YourlsProvider>()

    private val disposables = CompositeDisposable()

    override fun start() {
        source.yourlsProviders.subscribe({
            customProviders.addAll(it)
            view.showProviders(customProviders)
        }, { })
    }

    override fun shortenUrl(longUrl: String, provider: Provider, structure: Structure, alias: String?, yourlsProvider: YourlsProvider?) {
        // The loading indicator is turned on before subscribing and turned off first in both the
        // success branch and the error branch.
        view.showLoading(true)

        source
                .shortenUrl(longUrl, provider, structure, alias, yourlsProvider)
                .subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler())
                .subscribe({
                    Timber.d("Success with => $it")
                    view.showLoading(false)
                    view.showServiceResult(provider, it)
                }, {
                    view.showLoading(false)
                    // No internet shows the no-network error and an invalid URL the try-again error. A
                    // StringMessageException passes its reason, and any other error passes null.
                    when {
                        it is NoInternetException -> view.showNoNetworkError()
                        it is InvalidUrlException -> view.showTryAgainError()
                        it is StringMessageException -> view.showErrorMessage(it.getReason())
                        else -> view.showErrorMessage(null)
                    }
                    Timber.e(it, "Error with shortening")
                }).addTo(disposables)
    }

    override fun stop() {
        // clear disposes pending shorten requests so their callbacks no longer reach the view, but
        // leaves the composite usable for later shortenUrl calls.
        disposables.clear()
    }
}
