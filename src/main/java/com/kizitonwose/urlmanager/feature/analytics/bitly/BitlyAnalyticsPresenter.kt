/*
 * Presenter that fetches Bitly analytics for a link and pushes the results to the view.
 * loadAnalyticsForUrl subscribes on the io scheduler, delivers on the main thread and caches the
 * result in analytics. loadAnalytics then filters that cache by type and time without another
 * fetch. Both cached fields are @State, so the generated saver can carry them across recreation.
 */
package com.kizitonwose.urlmanager.feature.analytics.bitly

import com.evernote.android.state.State
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsTime
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsType
import com.kizitonwose.urlmanager.model.BitlyAnalyticsHolder
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class BitlyAnalyticsPresenter(
    private val view: BitlyAnalyticsContract.View,
    private val source: DataSource,
    private val scheduler: BaseSchedulerProvider)
    : BitlyAnalyticsContract.Presenter {


    @State var analytics: BitlyAnalyticsHolder? = null
    @State var link: String? = null

    private val disposables = CompositeDisposable()

    override fun start() {
    }

    override fun loadAnalytics(type: AnalyticsType, time: AnalyticsTime) {
        // With a cached holder the result is filtered locally. Otherwise the last link is
        // refetched, and if no link was ever set nothing happens.
        if (analytics != null)
            view.showAnalyticsItems(analytics!!.getAnalyticsFor(type, time))
        else if (link != null)
            loadAnalyticsForUrl(link!!)
    }

    override fun loadAnalyticsForUrl(link: String) {
        // The link is stored before the request so a later loadAnalytics can retry with it if this
        // fetch fails.
        this.link = link
        view.setLoadingIndicator(true)
        source.getBitlyAnalytics(link)
                .subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler())
                .subscribe(
                        {
                            analytics = it
                            view.setLoadingIndicator(false)
                            // After a fetch the view always starts on all-time referrers, whatever
                            // type and time were requested.
                            view.showAnalyticsItems(analytics!!.allTimeReferrers.items)
                        },
                        {
                            view.setLoadingIndicator(false)
                            view.showNoData()
                        }
                ).addTo(disposables)
    }


    /**
     * Disposing cancels in-flight requests. A disposed CompositeDisposable also disposes anything
     * added afterwards at once.
     */
    override fun stop() = disposables.dispose()
}
