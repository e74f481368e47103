/*
 * Pages through the user's Bitly history from DataSource, drops links the user has hidden, and
 * sends the rest to the view. Hidden links are loaded once through start(), kept in hiddenLinks
 * and saved through the source. The @State fields hold the paging counters and both lists, so
 * showRestoredHistory can show them again without a new request. Search only filters the pages
 * already in visibleLinks and stops paging until it is turned off.
 */
package com.kizitonwose.urlmanager.feature.history.bitly

import com.evernote.android.state.State
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.custom.RetryWithDelayFlowable
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryPresenter
import com.kizitonwose.urlmanager.model.BitlyHiddenLink
import com.kizitonwose.urlmanager.model.BitlyHistoryItem
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import timber.log.Timber

class BitlyHistoryPresenter(
        view: BitlyHistoryContract.View,
        source: DataSource,
        scheduler: BaseSchedulerProvider
) : BaseHistoryPresenter<BitlyHistoryItem, BitlyHiddenLink, BitlyHistoryContract.View>
(view, source, scheduler), BitlyHistoryContract.Presenter {

    // Loading further pages is suspended while a search is active
    private var searching = false

    /**
     * This is used as the offset for the next page request. It counts hidden items too.
     */
    @State
    var currentCount: Int = 0 // history items that have been downloaded so far

    /**
     * Forces the first request even though currentCount and totalCount both start at 0.
     */
    @State
    var hasMadeInitialRequest = false

    @State
    var totalCount: Int = 0 // total history items for this user on bit.ly

    /**
     * Only holds downloaded items that are not hidden.
     */
    @State
    var visibleLinks = ArrayList<BitlyHistoryItem>()

    @State
    var hiddenLinks = ArrayList<BitlyHiddenLink>()

    /**
     * start() runs here, before searchResults below is initialised, so start() must not touch
     * searchResults.
     */
    init {
        start()
    }

    private val searchResults: MutableList<BitlyHistoryItem> = ArrayList()

    override fun start() {
        // Each emission replaces the whole contents of hiddenLinks.
        source.bitlyHiddenLinks.subscribe({
            Timber.d("Loaded hidden bitly links => %s", it)
            hiddenLinks.clear()
            hiddenLinks.addAll(it)
        }, { Timber.e(it) })
    }

    override fun stop() {
        disposables.clear()
    }

    /**
     * The link is not added back to visibleLinks here; loadLinks filters it back in only on a
     * later load.
     */
    override fun unhideLink(link: BitlyHiddenLink) {
        hiddenLinks.remove(link)
        source.deleteBitlyHiddenLink(link)
        refreshLinkCount()
    }

    /**
     * totalCount stays the same, so the count shown changes only in its hidden part.
     */
    override fun hideLink(link: BitlyHistoryItem) {
        visibleLinks.remove(link)
        val hiddenLink = link.toHiddenItem()
        hiddenLinks.add(hiddenLink)
        source.saveBitlyHiddenLink(hiddenLink)
        refreshLinkCount()
    }

    override fun searchHistory(query: String) {
        Timber.d("Searching for url with query => %s", query)
        // Filtering only happens while searching, and then only over pages already downloaded.
        // Matching ignores case and checks the long URL or the link.
        if (searching) {
            searchResults.clear()
            searchResults.addAll(visibleLinks.filter {
                it.longUrl.contains(query, true) || it.link.contains(query, true)
            })
            // Passes reset as true and more-pages as false, so the results replace the list and no
            // load-more is offered.
            view.showHistory(searchResults, true, false)
        }
    }

    override fun loadLinks(reset: Boolean) {
        Timber.d("item count before loading => %d", visibleLinks.size)
        // A reset clears the paging state and shows an empty list with the loading indicator.
        if (reset) {
            currentCount = 0
            totalCount = 0
            hasMadeInitialRequest = false
            visibleLinks.clear()
            view.setLoading(true)
            view.showHistory(visibleLinks, reset, false)
        }
        // Example: before any request both counts are 0, so the flag lets the request through.
        // With 50 of 120 loaded, loading continues. At 120 of 120 it stops.
        if (currentCount < totalCount || !hasMadeInitialRequest) {
            if (!searching) {
                val disposable =
                        source.getBitlyUserHistory(currentCount)
                                .subscribeOn(scheduler.ioScheduler())
                                .observeOn(scheduler.mainThreadScheduler())
                                .retryWhen(RetryWithDelayFlowable(20, 2000))
                                .map { history ->
                                    totalCount = history.resultCount
                                    // The raw page size is added before hidden items are filtered
                                    // out, so the offset follows the server's positions. A page of
                                    // 50 with 3 hidden adds 50 but shows 47.
                                    currentCount += history.linkHistory.size
                                    history.linkHistory.filter { item ->
                                        hiddenLinks.none { it.shortUrl == item.link }
                                    }
                                }
                                .subscribe({
                                    // The first page and later pages are all appended to
                                    // visibleLinks and sent as they arrive.
                                    hasMadeInitialRequest = true
                                    if (reset) {
                                        view.setLoading(false)
                                    }
                                    visibleLinks.addAll(it)
                                    view.showHistory(it, reset, currentCount < totalCount)
                                    refreshLinkCount()
                                }, {
                                    Timber.e(it)
                                    // On an error the loading indicator is hidden even on
                                    // non-reset loads.
                                    view.setLoading(false)
                                    view.showLoadError()
                                })
                disposable.addTo(disposables)
            }
        }
    }

    override fun refreshLinkCount() {
        // totalCount still includes the hidden links and is shown next to the hidden count.
        view.showLinkCount(totalCount, hiddenLinks.size)
    }

    override fun onSearchActivated() {
        searching = true
    }

    /**
     * After a restore, links already downloaded are shown again; otherwise a fresh load starts.
     */
    override fun showRestoredHistory() {
        if (hasMadeInitialRequest) {
            view.showHistory(visibleLinks, true, currentCount < totalCount)
        } else {
            loadLinks(true)
        }
    }

    override fun onSearchDeactivated() {
        if (searching) {
            searching = false
            // Leaving search shows the full downloaded list again and offers more pages if any
            // remain.
            view.showHistory(visibleLinks, true, currentCount < totalCount)
        }
    }

    override fun showHiddenLinks() {
        if (hiddenLinks.size > 0) {
            view.showHiddenLinks(hiddenLinks)
        } else {
            // When there are no hidden links, the view is shown its loading state instead of an
            // empty list.
            view.showLoading()
        }
    }
}
