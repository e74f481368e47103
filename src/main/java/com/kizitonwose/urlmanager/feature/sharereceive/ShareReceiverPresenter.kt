package com.kizitonwose.urlmanager.feature.sharereceive

import com.evernote.android.state.State
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.extractHost
import com.kizitonwose.urlmanager.feature.expandscan.ScanResult
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import com.kizitonwose.urlmanager.utils.InvalidUrlException
import com.kizitonwose.urlmanager.utils.NoInternetException
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.StringMessageException
import com.kizitonwose.urlmanager.utils.toProvider
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ShareReceiverPresenter(private val view: ShareReceiverContract.View,
                             private val source: DataSource,
                             private val scheduler: BaseSchedulerProvider
) : ShareReceiverContract.Presenter {

    /**
     * stop() clears these, cancelling pending expand, shorten, scan and domain-check requests.
     */
    private val disposables = CompositeDisposable()

    //state
    @State var scanResult: ScanResult? = null
    @State var performedAction = Action.NONE
    @State var expandResult: String? = null
    @State var shortenResult: String? = null

    enum class Action {
        NONE, SHORTEN, EXPAND, SCAN
    }

    override fun start() {

    }

    private var idle = true

    override fun expandUrl(url: String) {
        // Once cleared, a later domain check no longer offers analytics.
        idle = false //stop offering analytics.
        view.setExpandLoading(true)
        // Successful results reach the view one second after the source answers, on the
        // scheduler that updates the view (delay would otherwise hand them to Rx computation threads).
        source.expandUrl(url)
                .subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler())
                .delay(1000, TimeUnit.MILLISECONDS, scheduler.mainThreadScheduler())
                .subscribe({
                    performedAction = Action.EXPAND
                    expandResult = it.first().longLink //expand takes one
                    view.setExpandLoading(false)
                    view.showExpandedUrl(it.first().longLink)
                }, {
                    view.setExpandLoading(false)
                    handleError(it)
                })
                .addTo(disposables)
    }

    override fun shortenUrl(url: String, alias: String?) {
        idle = false //stop offering analytics.
        view.setShortenLoading(true)
        source.shortenUrl(url, null, null, alias, null)
                .subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler())
                .delay(1000, TimeUnit.MILLISECONDS, scheduler.mainThreadScheduler())
                .subscribe({
                    performedAction = Action.SHORTEN
                    shortenResult = it
                    view.setShortenLoading(false)
                    view.showShortUrl(it)
                }, {
                    view.setShortenLoading(false)
                    handleError(it)
                })
                .addTo(disposables)
    }

    override fun stop() {
        disposables.clear()
    }

    override fun scanUrl(url: String) {
        idle = false //stop offering analytics.
        view.setScanLoading(true)
        source.scanUrl(url)
                .subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler())
                .delay(1000, TimeUnit.MILLISECONDS, scheduler.mainThreadScheduler())
                .subscribe({
                    performedAction = Action.SCAN
                    scanResult = it
                    view.setScanLoading(false)
                    view.showScanResult(it)
                },
                        {
                            view.setScanLoading(false)
                            handleError(it)
                        })
                .addTo(disposables)
    }

    override fun showLastResult() {
        // Replays the last successful result to the view; with NONE or a null result nothing is
        // shown.
        when(performedAction) {
            Action.SHORTEN -> shortenResult?.let { view.showShortUrl(it) }
            Action.EXPAND -> expandResult?.let { view.showExpandedUrl(it) }
            Action.SCAN -> scanResult?.let { view.showScanResult(it) }
            else -> {}
        }
    }

    override fun checkIfSupportedShortUrlDomain(url: String) {
        // Deferred so host extraction and the provider check run on the io scheduler at
        // subscription, and a throw from host!! arrives as an error, which is ignored.
        Single.defer {
            val supportedDomains = arrayOf(Provider.IS_GD, Provider.V_GD, Provider.GOOGL, Provider.BITLY, Provider.JMP)
            val host = url.extractHost()
            // Hosts of the listed providers resolve to true without asking the source; any other
            // host is checked with isBitlyProDomain.
            if (supportedDomains.contains(host!!.toProvider())) {
                //it is from one of these domains so don't check
                Single.just(true)
            } else {
                source.isBitlyProDomain(url)
            }
        }
        .subscribeOn(scheduler.ioScheduler())
        .observeOn(scheduler.mainThreadScheduler())
        .subscribe({isSupportedDomain ->
            if (isSupportedDomain && idle) {
                // Analytics is offered only while no expand, shorten or scan has started, since each
                // of those clears idle.
                view.showAnalyticsAction()
            }
        }, {

        })
        .addTo(disposables)
    }

    override fun shareOptionSelected(url: String) {
        // The screen shows progress while the redirect lookup runs; the resolved url, or the url
        // as it is when the lookup fails, then goes to shareUrl.
        view.showShareProgress()
        source.getRedirectUrl(url)
                .subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler())
                .subscribe({
                    view.shareUrl(it)
                }, {
                    view.shareUrl(url)
                })
    }

    /**
     * Known failures map to specific messages; any other error shows a generic message, and every
     * error is logged.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is NoInternetException -> view.showNoInternetError()
            is InvalidUrlException -> view.showNotFound()
            is StringMessageException -> view.showError(error.getReason())
            else -> view.showError(null)
        }
        Timber.e(error, "Error with action")
    }

}
