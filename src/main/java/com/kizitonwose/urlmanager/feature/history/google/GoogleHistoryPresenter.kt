/*
 * Pages through the user's Google short-link history and feeds it to the view, leaving out the
 * links the user has hidden. During construction, start loads the saved hidden links. Each
 * loadLinks call then fetches the page named by startToken, filters it and appends it to
 * visibleLinks. hideLink and unhideLink move links in or out of hiddenLinks and save the change
 * through the data source. While search is active, paging is paused and queries filter the loaded
 * links in memory. The @State fields let showRestoredHistory redisplay the list after restoration
 * without fetching again.
 */
package com.kizitonwose.urlmanager.feature.history.google

import com.evernote.android.state.State
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException
import com.google.android.gms.auth.UserRecoverableAuthException
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.custom.RetryWithDelayFlowable
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryPresenter
import com.kizitonwose.urlmanager.model.GoogleHiddenLink
import com.kizitonwose.urlmanager.model.GoogleHistoryItem
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

import timber.log.Timber

class GoogleHistoryPresenter(view: GoogleHistoryContract.View,
                             source: DataSource,
                             scheduler: BaseSchedulerProvider)
    : BaseHistoryPresenter<GoogleHistoryItem, GoogleHiddenLink, GoogleHistoryContract.View>(view, source, scheduler),
        GoogleHistoryContract.Presenter {

    @State
    var visibleLinks = arrayListOf<GoogleHistoryItem>()

    @State
    var hiddenLinks = arrayListOf<GoogleHiddenLink>()

    /**
     * Together with startToken, this marks the end of paging: once a request has been made, a null
     * token means there are no more pages.
     */
    @State
    var hasMadeInitialRequest = false

    /**
     * Counts raw server items before hidden links are filtered out.
     */
    @State
    var currentCount = 0

    @State
    var totalCount = 0

    @State
    var startToken: String? = null

    private var searching = false

    init {
        // start runs here, during construction, while searchResults, declared further down, is not
        // yet assigned.
        start()
    }

    private val searchResults = arrayListOf<GoogleHistoryItem>()

    override fun start() {
        source.getGoogleHiddenLinks()
                .subscribe({ links ->
                    Timber.d("Loaded hidden bitly links => %s", links)
                    // Each emission replaces the whole hidden list rather than merging into it.
                    hiddenLinks.clear()
                    hiddenLinks.addAll(links)
                }, {
                    Timber.e(it)
                })

    }

    override fun loadLinks(reset: Boolean) {
        if (reset) {
            startToken = null
            hasMadeInitialRequest = false
            currentCount = 0
            totalCount = 0
            visibleLinks.clear()
            view.setLoading(true)
            view.showHistory(visibleLinks, reset, false)
        }
        // A fetch happens when a next page exists or no request has been made yet. For example,
        // after the last page the token is null and the flag is true, so the call does nothing.
        if (startToken != null || !hasMadeInitialRequest) {
            // Paging is held back during search so new pages don't mix into the filtered results.
            if (!searching) {
                val disposable = source.getGoogleUserHistory(startToken)
                        .subscribeOn(scheduler.ioScheduler())
                        .observeOn(scheduler.mainThreadScheduler())
                        .retryWhen(RetryWithDelayFlowable(20, 2000))
                        .map { history ->
                            Timber.d("Loaded google items =>> %s", history.items.toString())
                            // This runs after observeOn, so these state updates happen on the main
                            // scheduler.
                            startToken = history.nextPageToken
                            totalCount = history.totalItems
                            currentCount += history.items.count()
                            // Leave out the items the user has hidden
                            history.items.filter { item ->
                                hiddenLinks.none { shortenedLink -> shortenedLink.shortUrl == item.id }
                            }
                        }
                        .subscribe({ pageLinks ->
                            hasMadeInitialRequest = true
                            if (reset) {
                                view.setLoading(false)
                            }
                            visibleLinks.addAll(pageLinks)
                            // The third argument is true only while another page remains.
                            view.showHistory(pageLinks, reset, startToken != null)

                            refreshLinkCount()

                        }, {
                            Timber.e(it)

                            // Loading is cleared on every error before the error type is checked.
                            view.setLoading(false)
                            // Play Services and recoverable auth errors are passed to the view to
                            // resolve. Anything else shows the error view.
                            if (it is GooglePlayServicesAvailabilityException) {
                                view.showPlayServicesError(it.connectionStatusCode)
                            } else if (it is UserRecoverableAuthException) {
                                view.openIntent(it.intent)
                            } else {
                                view.showLoadError()
                            }
                        })

                // stop clears disposables, which cancels a request still in flight.
                disposable.addTo(disposables)
            }
        }
    }

    override fun unhideLink(link: GoogleHiddenLink) {
        // Removal relies on GoogleHiddenLink equality. The link only appears in visibleLinks again
        // once the links are reloaded.
        hiddenLinks.remove(link)
        source.deleteGoogleHiddenLink(link)
        refreshLinkCount()
    }

    override fun hideLink(link: GoogleHistoryItem) {
        visibleLinks.remove(link)
        val hiddenLink = link.toHiddenItem()
        hiddenLinks.add(hiddenLink)
        source.saveGoogleHiddenLink(hiddenLink)
        refreshLinkCount()
    }

    /**
     * Only runs while search is active. It matches the long URL or the id without regard to case,
     * so the query "ABC" matches an id containing "abc".
     */
    override fun searchHistory(query: String) {
        Timber.d("Searching for url with query => %s", query)
        if (searching) {
            searchResults.clear()
            val items = visibleLinks.filter {
                it.longUrl.contains(query, true) || it.id.contains(query, true)
            }
            searchResults.addAll(items)
            view.showHistory(searchResults, true, false)
        }
    }

    override fun stop() {
        disposables.clear()
    }

    override fun refreshLinkCount() {
        // The total is the server's count and does not subtract hidden links.
        view.showLinkCount(totalCount, hiddenLinks.size)
    }

    override fun onSearchActivated() {
        Timber.d("onSearchActivated")
        searching = true
    }

    override fun onSearchDeactivated() {
        Timber.d("onSearchDeactivated")
        if (searching) {
            searching = false
            // Leaving search shows the full loaded list again and re-enables paging when more
            // pages remain.
            view.showHistory(visibleLinks, true, startToken != null && hasMadeInitialRequest)
        }
    }

    override fun showHiddenLinks() {
        if (hiddenLinks.size > 0) {
            view.showHiddenLinks(hiddenLinks)
        } else {
            // With no hidden links, the view is put into its loading state instead.
            view.showLoading()
        }
    }

    override fun showRestoredHistory() {
        // If nothing was loaded before restoration, this falls back to a full reload.
        if (hasMadeInitialRequest) {
            view.showHistory(visibleLinks, true, startToken != null)
        } else {
            loadLinks(true)
        }
    }
}
