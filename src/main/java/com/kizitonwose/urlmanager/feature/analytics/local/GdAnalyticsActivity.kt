/*
 * Shows the is.gd or v.gd statistics page for a short link inside a WebView. The link arrives as
 * an intent extra and is turned once into a stats URL. That URL is loaded in onCreate and again on
 * each retry-button click. Without a network, the retry view and a snackbar appear instead. While
 * a page loads, a progress bar tracks its progress and the WebView stays hidden until loading
 * completes.
 */
package com.kizitonwose.urlmanager.feature.analytics.local

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.jakewharton.rxbinding2.view.clicks
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.base.ToolBarActivity
import com.kizitonwose.urlmanager.data.source.remote.ServiceHost
import com.kizitonwose.urlmanager.isNetworkConnected
import com.kizitonwose.urlmanager.utils.showNoNetworkSnackbar
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_google_analytics.*
import org.jetbrains.anko.startActivity

/**
 * Used for displaying is.gd/v.gd website statistics.
 */
class GdAnalyticsActivity : ToolBarActivity() {
    companion object {
        private const val KEY = "gd.link.key"
        fun start(link: String, context: Context) {
            context.startActivity<GdAnalyticsActivity>(KEY to link)
        }
    }

    /**
     * Computed lazily on first use, which is in onCreate after the intent is available, and the
     * same URL is reused for every retry.
     */
    private val analyticsUrl by lazy {
        val link = intent.getStringExtra(KEY)
        buildStatsUrl(link)
    }

    private val disposables = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadInfoPage(url: String) {
        // The connectivity check runs on every load attempt, so a retry after the network returns
        // goes straight to the WebView.
        if (!isNetworkConnected()) {
            showRetry()
            infoWebView.showNoNetworkSnackbar()
        } else {
            infoWebView.settings.javaScriptEnabled = true
            infoWebView.settings.loadWithOverviewMode = true
            infoWebView.settings.useWideViewPort = true
            infoWebView.webViewClient = GdWebViewClient()
            infoWebView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // Below 100 the WebView is hidden and the bar shown. At 100 the bar is hidden
                    // and the WebView revealed, but only after a 500 ms delay posted to a Handler.
                    if (newProgress < 100) {
                        showLoading()
                        infoWebView.visibility = View.INVISIBLE
                    }
                    progressBar.progress = newProgress
                    if (newProgress == 100) {
                        Handler().postDelayed({
                            hideLoading()
                            infoWebView.visibility = View.VISIBLE
                        }, 500)
                    }
                }
            }
            infoWebView.loadUrl(url)
        }
    }

    /**
     * Builds the is.gd/v.gd stats url for a short link;
     * other URLs are returned unchanged.
     */
    private fun buildStatsUrl(url: String): String {
        val uri = Uri.parse(url)
        val code = uri.lastPathSegment
        return when {
            url.startsWith("http://is.gd") || url.startsWith("https://is.gd") ->
                ServiceHost.map("https://is.gd/stats.php?url=$code")
            url.startsWith("http://v.gd") || url.startsWith("https://v.gd") ->
                ServiceHost.map("https://v.gd/stats.php?url=$code")
            else -> url
        }
    }

    private fun showLoading() {
        retryView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    /**
     * Hides the progress bar and the WebView so only the retry view remains visible.
     */
    private fun showRetry() {
        hideLoading()
        infoWebView.visibility = View.INVISIBLE
        retryView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_analytics)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Each click reruns the full network check and WebView setup. The subscription is kept in
        // disposables.
        retryButton.clicks().subscribe {
            loadInfoPage(analyticsUrl)
        }.addTo(disposables)
        loadInfoPage(analyticsUrl)
    }
}
