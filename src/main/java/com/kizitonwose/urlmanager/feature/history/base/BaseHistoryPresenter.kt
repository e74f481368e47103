/*
 * Handles sharing for a history view. Each request shows a progress indicator, runs a DataSource
 * call on the io scheduler and passes the result to the view on the main thread. Success and
 * failure both hide the indicator, and a failure shows nothing else. Every subscription is added
 * to disposables, which subclasses can use to dispose them.
 */
package com.kizitonwose.urlmanager.feature.history.base

import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.model.HideableLink
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

import io.reactivex.disposables.CompositeDisposable

abstract class BaseHistoryPresenter<T : HistoryType,
        H : HideableLink,
        V : BaseHistoryContract.View<T, H>>(
        protected val view: V,
        protected val source: DataSource,
        protected val scheduler: BaseSchedulerProvider)
    : BaseHistoryContract.Presenter<T, H> {

    /**
     * Holds every subscription started here; nothing in this class clears it.
     */
    protected val disposables = CompositeDisposable()

    override fun onShareUrlQRCodeSelected(url: String) {
        // The progress dialog stays shown until the QR code arrives or fails.
        view.showQrCodeProgress(true)
        val d = source.getQrCodeUri(url).subscribeOn(scheduler.ioScheduler()).observeOn(scheduler.mainThreadScheduler())
                .subscribe({
                    view.showQrCodeProgress(false)
                    view.shareQrCode(it)
                }, {
                    view.showQrCodeProgress(false)
                })
        d.addTo(disposables)
    }

    override fun onShareUrlSelected(url: String) {
        // The progress dialog is shown here and dismissed when the text arrives or fails.
        view.showPageTitleProgress(true)
        val d = source.mergePageTitleWithUrl(url).subscribeOn(scheduler.ioScheduler()).observeOn(scheduler.mainThreadScheduler())
                .subscribe({
                    view.showPageTitleProgress(false)
                    view.shareLink(it)
                }, {
                    view.showPageTitleProgress(false)
                })
        d.addTo(disposables)
    }
}
