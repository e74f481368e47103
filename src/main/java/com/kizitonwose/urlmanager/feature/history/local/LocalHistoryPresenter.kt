package com.kizitonwose.urlmanager.feature.history.local

import com.evernote.android.state.State
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryPresenter
import com.kizitonwose.urlmanager.model.Link
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import timber.log.Timber

private const val LOAD_DELAY = 500L

/**
 * Listens to user actions from the UI([LocalHistoryFragment]), retrieves the data and updates the UI as required.
 */
class LocalHistoryPresenter(
        view: LocalHistoryContract.View,
        source: DataSource,
        scheduler: BaseSchedulerProvider
) : BaseHistoryPresenter<Link, Link, LocalHistoryContract.View>(view, source, scheduler),
        LocalHistoryContract.Presenter {

    /**
     * These lists are saved and restored through the State annotation. totalLinks holds every
     * loaded link and is split into visibleLinks and hiddenLinks by isHidden.
     */
    @State var totalLinks = arrayListOf<Link>()
    @State var visibleLinks = arrayListOf<Link>()
    @State var hiddenLinks = arrayListOf<Link>()

    //Search
    private var isSearching = false
    private val searchResults = mutableListOf<Link>()

    override fun start() {

    }

    override fun stop() {
        disposables.clear()
    }

    /**
     * The link is dropped from visibleLinks and totalLinks and deleted from the source.
     * hiddenLinks is left untouched.
     */
    override fun deleteLink(link: Link) {
        visibleLinks.remove(link)
        totalLinks.remove(link)
        source.deleteLink(link)
        updateLinkCount()
    }

    override fun searchHistory(query: String) {
        Timber.d("Searching for url with query => %s", query)
        // Filtering runs only while search mode is on and only over visibleLinks, matching either
        // link case-insensitively. Hidden links never appear in results.
        if (isSearching) {
            searchResults.clear()
            val matches = visibleLinks.filter {
                it.longLink.contains(query, true) || it.shortLink.contains(query, true)
            }
            searchResults.addAll(matches)
            view.showHistory(searchResults, true, false)
        }
    }

    /**
     * This turns search mode on. onSearchDeactivated turns it off again and restores the full visible list.
     */
    override fun onSearchActivated() {
        Timber.d("onSearchActivated")
        isSearching = true
    }

    override fun onSearchDeactivated() {
        Timber.d("onSearchDeactivated")
        if (isSearching) {
            isSearching = false
            view.showHistory(visibleLinks, true, false)
        }
    }

    override fun refreshLinkCount() = updateLinkCount()

    private fun updateLinkCount() {
        view.showLinkCount(totalLinks.size, hiddenLinks.size)
    }

    override fun showHiddenLinks() {
        if (hiddenLinks.size > 0) {
            view.showHiddenLinks(hiddenLinks)
        } else {
            view.showLoading()
        }
    }

    override fun showRestoredHistory() {
        view.showHistory(visibleLinks, true, false)
        updateLinkCount()
    }

    override fun loadLinks(reset: Boolean) {
        // All lists and the view are emptied first, so a reload never duplicates entries.
        totalLinks.clear()
        visibleLinks.clear()
        hiddenLinks.clear()

        view.setLoading(true)
        view.showHistory(emptyList(), true, false)

        val loadDisposable = source.allLinks.delay(LOAD_DELAY, TimeUnit.MILLISECONDS).subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler()).subscribe(Consumer<List<Link>> { links ->
                    view.setLoading(false)
                    totalLinks.addAll(links)
                    hiddenLinks.addAll(links.filter { it.isHidden })
                    // Hidden links are ordered by hiddenDate. Sorting is skipped when there are
                    // fewer than two.
                    if (hiddenLinks.size > 1) {
                        hiddenLinks.sortBy { it.hiddenDate }
                    }
                    val visible = links.filter {
                        !it.isHidden
                    }
                    visibleLinks.addAll(visible)
                    view.showHistory(visible, true, false)
                    // The total includes hidden links. For example, 10 loaded links with 3 hidden
                    // gives showLinkCount(10, 3).
                    view.showLinkCount(totalLinks.size, hiddenLinks.size)
                })

        loadDisposable.addTo(disposables)
    }

    override fun hideLink(link: Link) {
        // The flag is set before saving so the stored link is marked hidden. The link stays in
        // totalLinks, so the total count does not change.
        link.isHidden = true
        visibleLinks.remove(link)
        hiddenLinks.add(link)
        source.saveLink(link)
        updateLinkCount()
    }

    override fun unhideLink(link: Link) {
        link.isHidden = false
        hiddenLinks.remove(link)
        // Saved rather than updated, so a link deleted a moment ago (undo) is stored again
        source.saveLink(link)
        updateLinkCount()
        // Reloaded after the update, so the link is back in the list (and in search) at its place
        loadLinks(true)
    }

    override fun analyticsRequestedForUnknownProvider(shortUrl: String) {
        // The progress dialog stays up until the lookup answers. true leads to openBitlyAnalytics, and
        // false leads to the error dialog.
        view.showResolveProviderProgress(true)
        source.isBitlyProDomain(shortUrl).subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler()).subscribe(Consumer<Boolean> { isProDomain ->
                    view.showResolveProviderProgress(false)
                    if (isProDomain) {
                        view.openBitlyAnalytics(shortUrl)
                    } else {
                        view.showError(shortUrl)
                    }
                }, Consumer<Throwable> {
                    // A failed lookup (e.g. no Bitly account) must not leave the progress dialog up
                    view.showResolveProviderProgress(false)
                    view.showError(shortUrl)
                })
    }
}
