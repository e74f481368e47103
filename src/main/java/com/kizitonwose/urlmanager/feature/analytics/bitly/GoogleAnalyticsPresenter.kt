/*
 * Presenter that fetches Google analytics for a link, caches the result and pushes click items to
 * the view. Each list shown gets an extra entry for clicks its items don't account for, measured
 * against the total for the chosen time. Fetches run on the io scheduler and deliver on the main
 * thread. The @State fields let the saver restore the cache and link.
 */
package com.kizitonwose.urlmanager.feature.analytics.bitly

import com.evernote.android.state.State
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsTime
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsType
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsContract
import com.kizitonwose.urlmanager.model.GoogleAnalytics
import com.kizitonwose.urlmanager.model.GoogleAnalyticsType
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class GoogleAnalyticsPresenter(
    private val view: GoogleAnalyticsContract.View,
    private val source: DataSource,
    private val scheduler: BaseSchedulerProvider)
    : GoogleAnalyticsContract.Presenter {

    @State var analytics: GoogleAnalytics? = null
    @State var link: String? = null

    private val disposables = CompositeDisposable()

    override fun start() {
    }

    // Clicks not covered by the listed items are shown as an extra "Others" entry.
    private fun showItemsWithOthers(items: List<GoogleAnalyticsType>, totalClicks: Int){
        // A copy is made so the caller's list is not changed when the extra entry is appended.
        val adapterItems = items.toMutableList()
        // Sums itemClicks over the items. For example, items with 5 and 3 against a total of 10
        // give 8, so an entry with "2" is added. Sums equal to or above the total add nothing.
        val itemClicks = items.fold(0, { total, next -> total.plus(next.itemClicks) })
        if (itemClicks < totalClicks)
            // The count goes in as the first, string argument and the label as the second.
            adapterItems.add(GoogleAnalyticsType("${totalClicks - itemClicks}", "Others"))
        view.showAnalyticsItems(adapterItems)
    }

    override fun loadAnalytics(type: AnalyticsType, time: AnalyticsTime) {
        if (analytics != null){
            // The totalClicks passed here uses the same time as the filter, so the remainder
            // matches the filtered window.
            showItemsWithOthers(analytics!!.getAnalyticsFor(type, time), analytics!!.getTotalClicksFor(time))
        }
        else if (link != null)
            loadAnalyticsForUrl(link!!)
    }

    override fun loadAnalyticsForUrl(link: String) {
        // The link is saved first so loadAnalytics can refetch after a failed request.
        this.link = link
        view.setLoadingIndicator(true)
        source.getGoogleAnalytics(link)
            .subscribeOn(scheduler.ioScheduler())
            .observeOn(scheduler.mainThreadScheduler())
            .subscribe(
                {
                    analytics = it
                    view.setLoadingIndicator(false)
                    Timber.i("Success with => %s", it.toString())
                    // The first display is always all-time referrers, measured against the
                    // all-time total.
                    showItemsWithOthers(analytics!!.analytics.allTime.referrers, analytics!!.getTotalClicksFor(AnalyticsTime.ALL_TIME))
                },
                {
                    // The error is only logged at info level, then the view switches to its
                    // no-data state.
                    Timber.i(it)
                    view.setLoadingIndicator(false)
                    view.showNoData()
                }
            ).addTo(disposables)
    }


    /**
     * This also cancels pending fetches, and the disposed container rejects later subscriptions by
     * disposing them immediately.
     */
    override fun stop() = disposables.dispose()
}
