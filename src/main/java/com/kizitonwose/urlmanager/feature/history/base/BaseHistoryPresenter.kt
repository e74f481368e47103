package com.kizitonwose.urlmanager.feature.history.base

import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.model.HideableLink
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import org.jsoup.Jsoup

abstract class BaseHistoryPresenter<T : HistoryType,
        H : HideableLink,
        V : BaseHistoryContract.View<T, H>>(
        protected val view: V,
        protected val source: DataSource,
        protected val scheduler: BaseSchedulerProvider)
    : BaseHistoryContract.Presenter<T, H> {

    /**
     * Holds every subscription started here so they can be disposed together.
     */
    protected val disposables = CompositeDisposable()

    override fun onShareUrlQRCodeSelected(url: String) {
        // The empty view stays shown until the QR code arrives. On error nothing is reverted.
        view.setEmptyVisible(true)
        val d = source.getUriForUrl(url).subscribeOn(scheduler.ioScheduler()).observeOn(scheduler.computationScheduler())
                .subscribe({
                    view.setEmptyVisible(false)
                    view.openUri(it)
                }, {
                    //ignore
                })
        d.addTo(disposables)
    }

    override fun onShareUrlSelected(url: String) {
        // The refreshing state is set here and cleared only on success; errors are swallowed.
        view.setRefreshing(true)
        val d = source.mergePageTitleWithUrl(url).subscribeOn(scheduler.ioScheduler()).observeOn(scheduler.computationScheduler())
                .subscribe({
                    view.setRefreshing(false)
                    view.showMessage(it)
                }, {
                    //ignore
                })
        d.addTo(disposables)
    }
}

/**
 * The text shared for a link: the title of the page it leads to, then the link. The link alone when
 * the page has no title or cannot be read.
 */
private fun DataSource.mergePageTitleWithUrl(url: String): Single<String> = Single.fromCallable {
    val title = Jsoup.connect(url).get().title()
    if (title.isBlank()) url else "$title\n$url"
}.onErrorReturnItem(url)
