/*
 * Shows the local history tab and turns row actions into presenter calls. The adapter's remove
 * callback either hides or deletes a link, depending on Pref.hideLocal, and offers an undo that
 * unhides it. Once the view exists, the fragment listens on RxBus for analytics requests posted by
 * list rows. It opens the analytics screen matching the short URL's host, or asks the presenter to
 * resolve an unrecognised provider, which leads to a progress dialog and then Bitly analytics or
 * an error.
 */
package com.kizitonwose.urlmanager.feature.history.local

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.di.Injectable
import com.kizitonwose.urlmanager.disposeOnLifecycleEvent
import com.kizitonwose.urlmanager.extractHost
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.local.GdAnalyticsActivity
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryFragment
import com.kizitonwose.urlmanager.model.Link
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.bus.BusMessage
import com.kizitonwose.urlmanager.utils.bus.RxBus
import com.kizitonwose.urlmanager.utils.toProvider

import io.reactivex.BackpressureStrategy
import io.reactivex.functions.Consumer

import timber.log.Timber

/**
 * Fragment for displaying history of shortened urls.
 */
class LocalHistoryFragment : BaseHistoryFragment<Link, LocalHistoryAdapter, LocalHistoryContract.Presenter, Link>(), LocalHistoryContract.View, Injectable {

    override val adapter = LocalHistoryAdapter(mutableListOf(), { link ->
        Timber.d(link.shortLink)
        // The preference is read once, so the presenter action and the snackbar text always agree
        // for this removal.
        val isHidden = Pref.hideLocal
        if (isHidden) {
            presenter.hideLink(link)
        } else {
            presenter.deleteLink(link)
        }
        // Undo puts the link back, shown, whether it was hidden or deleted
        Snackbar.make(view!!, if (isHidden) R.string.unhide_text else R.string.open_link_text, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo) { presenter.unhideLink(link) }.show()
    })

    /**
     * Built lazily on first use, when a context is needed; context!! throws if the fragment is not
     * attached at that point.
     */
    private val resolveProviderProgress by lazy {
        MaterialDialog.Builder(context!!).progress(true, 0).progressIndeterminateStyle(true).canceledOnTouchOutside(false).content(R.string.loading).build()
    }

    /**
     * Returns true for every provider except Bitly and Google, which are refreshed only while
     * their auth option is turned off.
     */
    override fun shouldRefresh(provider: Provider): Boolean {
        return when(provider) {
            Provider.BITLY -> {
                !(Pref.useBitlyAuth)
            }
            Provider.GOOGL -> {
                !(Pref.useGoogleAuth)
            }
            else -> true
        }
    }

    override val tabPosition = 0

    override fun showResolveProviderProgress(loading: Boolean) {
        if (loading) {
            resolveProviderProgress.show()
        } else {
            resolveProviderProgress.dismiss()
        }
    }

    override fun showError(shortUrl: String) {
        MaterialDialog.Builder(context!!).title(R.string.error_occurred_text)
                .content(R.string.please_try_again).show()
    }

    override fun openBitlyAnalytics(shortUrl: String) {
        BitlyAnalyticsActivity.start(shortUrl, context!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BackpressureStrategy.LATEST keeps only the newest pending request if requests arrive
        // faster than they are handled.
        val disposable = RxBus.getMessageRelay().ofType(BusMessage.OpenAnalyticsForUnknownProvider::class.java)
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe(Consumer<BusMessage.OpenAnalyticsForUnknownProvider> {
                    val shortUrl = it.shortUrl
                    // Null comes either from a URL with no host or from a host with no matching
                    // provider, and both cases show the error dialog.
                    val provider = shortUrl.extractHost()?.toProvider()
                    if (provider == null) showError(shortUrl) else {
                        // Recognised providers open their analytics screen directly. Any other
                        // provider goes to the presenter, which asks the data source whether the
                        // URL is a Bitly pro domain.
                        when (provider) {
                            Provider.V_GD -> GdAnalyticsActivity.start(shortUrl, context!!)
                            Provider.IS_GD -> GdAnalyticsActivity.start(shortUrl, context!!)
                            Provider.JMP -> BitlyAnalyticsActivity.start(shortUrl, context!!)
                            Provider.BITLY -> BitlyAnalyticsActivity.start(shortUrl, context!!)
                            Provider.GOOGL -> GoogleAnalyticsActivity.start(shortUrl, context!!)
                            else -> presenter.analyticsRequestedForUnknownProvider(shortUrl)
                        }
                    }
                })

        // The subscription is passed to disposeOnLifecycleEvent with this fragment, so its release
        // is tied to the lifecycle rather than handled in onDestroyView.
        disposable.disposeOnLifecycleEvent(this)
    }
}
