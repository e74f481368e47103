/*
 * Shortens a batch of links concurrently, showing each result as it arrives and then the whole
 * batch, and records hosts to ignore. Each request runs on the IO scheduler and delivers on the
 * main thread into the shared results list, which the final callback shows. stop disposes work
 * still in flight.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

import com.evernote.android.state.State
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kizitonwose.urlmanager.custom.RetryWithDelayFlowable
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ClipboardMonitorPresenter(
        private val view: ClipboardMonitorContract.View,
        private val dataSource: DataSource,
        private val schedulerProvider: BaseSchedulerProvider) : ClipboardMonitorContract.Presenter {

    /**
     * Holds the batch subscription so stop can dispose it, and clear leaves it usable for later
     * batches.
     */
    private val disposables = CompositeDisposable()

    @State
    var linksToShorten: ArrayList<String> = ArrayList()

    /**
     * Filled in completion order, not input order, so a fast second link can come before a slow
     * first one.
     */
    @State
    var resultsList: ArrayList<MultiShortenItem> = ArrayList()

    override fun start() {

    }

    override fun ignoreHost(host: String) {
        // The host joins the ignored domains (a JSON list) whose links the monitor skips.
        val ignored = Gson().fromJson<ArrayList<String>?>(Pref.ignoredDomainsString, object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
        // The check keeps out duplicates: with ["a.com"] stored, "a.com" writes nothing, while
        // "b.com" stores ["a.com","b.com"].
        if (!ignored.contains(host)) Pref.ignoredDomainsString = Gson().toJson(ignored + host)
    }

    override fun shortenLinks(links: List<String>) {
        view.showUrls(links)

        linksToShorten.addAll(links)

        val singles = links.map { url ->
            dataSource.shortenUrl(url)
                    .retryWhen(RetryWithDelayFlowable(2, 1000))
                    .map { shortUrl ->
                        MultiShortenItem(
                                longUrl = url,
                                shortUrl = shortUrl,
                                hasAttemptedToShorten = true,
                                isSuccessful = true)
                    }
                    .onErrorReturn { error ->
                        Timber.e(error, "Error with URL => $url")
                        // A failed link still yields an item, so one bad URL never fails the zip
                        // below.
                        MultiShortenItem(
                                longUrl = url,
                                shortUrl = null,
                                hasAttemptedToShorten = true,
                                isSuccessful = false)
                    }
                    .subscribeOn(schedulerProvider.ioScheduler())
                    .observeOn(schedulerProvider.mainThreadScheduler())
                    .doOnSuccess { result ->
                        resultsList.add(result)
                        view.showItem(result)
                    }
        }
        // The zipped values are discarded, and the zip only signals that every link finished.
        // Requests start 500 ms after this call, and the full list reaches the view 500 ms after
        // the last link completes.
        disposables.add(Single.zip(singles) {  }
                .delay(500, TimeUnit.MILLISECONDS)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.mainThreadScheduler())
                .subscribe({
                    Timber.d("Success with all URLs => $resultsList")
                    view.showItems(resultsList)
                }, {
                    Timber.e(it, "General Error with all URLs")
                }))
    }

    override fun stop() {
        disposables.clear()
    }

}
