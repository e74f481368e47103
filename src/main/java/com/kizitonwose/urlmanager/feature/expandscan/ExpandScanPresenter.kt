/*
 * Drives the expand-and-scan screen: expandUrl asks the data source to expand a link and shows the
 * resulting items, then scans each item's long link and updates that item in place as each scan
 * finishes. Every request runs on the io scheduler and delivers on the main-thread scheduler, so
 * expandResults is only touched on the main thread. Both @State fields are saved and restored from
 * outside this class, which lets start redraw a restored screen. All subscriptions gather in one
 * CompositeDisposable, which stop clears.
 */
package com.kizitonwose.urlmanager.feature.expandscan

import com.evernote.android.state.State
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.model.ExpandItem
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import com.kizitonwose.urlmanager.utils.InvalidUrlException
import com.kizitonwose.urlmanager.utils.NoInternetException
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ExpandScanPresenter(private val view: ExpandScanContract.View,
                          private val source: DataSource,
                          private val scheduler: BaseSchedulerProvider) : ExpandScanContract.Presenter {

    /**
     * Holds every live request and is cleared in stop, so no callback reaches the view afterwards.
     */
    private val disposables = CompositeDisposable()

    @State
    var expandUrl = ""

    @State
    var expandResults = arrayListOf<ExpandItem>()

    /**
     * With restored results, it redraws them and rescans only items still missing a scanResult.
     * With no results, it shows the input dialog.
     */
    override fun start() {
        if (expandResults.isEmpty()) {
            view.showInputDialog()
        } else {
            view.showExpandItems(expandUrl, expandResults)
            // Only scan the items that have no scan result yet
            expandResults.filter { it.scanResult == null }
                .forEach { scanExpansionResult(it.longLink) }
        }
    }

    private fun scanExpansionResult(url: String) {
        source.scanUrl(url)
            .subscribeOn(scheduler.ioScheduler())
            .observeOn(scheduler.mainThreadScheduler())
            .subscribe({
                // Matches by longLink, so the first item with the scanned url gets the result;
                // that item is mutated in place and redrawn on its own.
                val item = expandResults.first { it.longLink == url }
                item.scanResult = it
                view.updateExpandItem(item)
                Timber.d("Expansion scan result => %s", it)
            }, { /*this never errors out*/ })
            .addTo(disposables)
    }

    override fun expandUrl(url: String) {
        expandUrl = url
        // Because the list is cleared first, a failed expansion leaves it empty, and start would
        // then show the input dialog again.
        expandResults.clear()
        view.setRefreshing(true)
        source.expandUrl(url)
            .subscribeOn(scheduler.ioScheduler())
            .observeOn(scheduler.mainThreadScheduler())
            .subscribe({
                Timber.d("Success with Expanding => $it")
                view.setRefreshing(false)
                view.showExpandItems(url, it)
                // Results join expandResults before the per-item scans start, since each scan
                // callback looks up its item there.
                expandResults.addAll(it)
                it.forEach {
                    scanExpansionResult(it.longLink)
                }
            }, {
                view.setRefreshing(false)
                // Only these two exception types show an error; any other shows the done message.
                when(it) {
                    is NoInternetException -> view.showNoNetworkError()
                    is InvalidUrlException -> view.showError()
                    else -> view.showDoneMessage()
                }
                Timber.e(it, "Error with Expanding")
            })
            .addTo(disposables)
    }

    override fun stop() {
        // Unlike dispose, clear leaves the composite usable, so a later start can add new
        // requests.
        disposables.clear()
    }

    override fun scanUrl(url: String) {
        view.showScanProgress(true)
        source.scanUrl(url)
            .subscribeOn(scheduler.ioScheduler())
            .observeOn(scheduler.mainThreadScheduler())
            .subscribe({
                view.showScanProgress(false)
                view.showScanResult(it)
            }, { /*this never errors out*/ })
            .addTo(disposables)
    }

}
