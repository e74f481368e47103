/*
 * Holds app-wide helpers: the changelog dialog and its WebView setup, number formatting, default
 * ignored-domain storage, a time-of-day check used by the automatic theme, and opening the store
 * page. applyChangelogSettings is shared by the first display of the dialog and by its "show full"
 * reload.
 */
package com.kizitonwose.urlmanager.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.Pref
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import org.jetbrains.anko.browse

object Util {

    /**
     * Sets up a WebView, or reuses the one passed in, and loads the bundled changelog page. After
     * the page loads, it restyles the page for the dark theme and hides the older entries unless
     * showAll is true.
     */
    private fun applyChangelogSettings(showAll: Boolean, context: Context, view: WebView?): WebView {
        val wv = view ?: WebView(context)

        wv.isVerticalScrollBarEnabled = false
        wv.isHorizontalScrollBarEnabled = false

        val webSettings = wv.settings
        webSettings.javaScriptEnabled = true

        webSettings.loadWithOverviewMode = true

        // Styling has to wait for onPageFinished because the element ids only exist once the page
        // is loaded; JavaScript is enabled above so these javascript: URLs run.
        wv.webViewClient = object : WebViewClient() {
            // Injection of css
            override fun onPageFinished(view: WebView, url: String) {
                val context = view.context
                if (context.getAppTheme().isDark) {
                    view.loadUrl("javascript:document.getElementById(\"main\").setAttribute(\"style\",\"background:#424242; color:white;\");")
                }

                if (!showAll) {
                    view.loadUrl("javascript: document.getElementById(\"old-changelog\").setAttribute(\"style\",\"display:none;\");")
                }
            }
        }

        wv.webChromeClient = object : WebChromeClient() {
            // Keeps the page hidden while loading so the unstyled page does not flash, then shows
            // it 150 ms after reaching 100 so the injected styles can apply first.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress < 100) {
                    view.visibility = View.INVISIBLE
                } else {
                    Handler().postDelayed({ view.setVisibility(View.VISIBLE) }, 150)
                }
            }
        }

        wv.loadUrl("file:///android_asset/changelog.html")
        return wv
    }

    fun formatNumber(number: Int): String {
        // Groups digits in threes with the default locale's separator, e.g. 1234567 becomes
        // "1,234,567" in an English locale.
        return DecimalFormat("#,###,###").format(number.toLong())
    }

    /**
     * Overwrites the stored ignored-domain list with the resource defaults as JSON and returns the
     * same list.
     */
    fun saveDefaultIgnoredDomains(context: Context): List<String> {
        val defaultDomains = context.resources.getStringArray(R.array.default_ignored_domains).toList()
        val domainList = ArrayList<String>(defaultDomains)
        Pref.ignoredDomainsString = Gson().toJson(domainList)
        return domainList
    }

    /**
     * Builds today's start and end times and checks that now falls strictly between them. For
     * example, 07:00 to 19:00 at 12:30 gives true, but exactly 07:00:00.000 gives false. If the
     * end is earlier than the start, the result is always false. If parsing fails, the result
     * stays true.
     */
    fun isWithinTimeRange(startHour: Int,
                          startMinute: Int,
                          endHour: Int,
                          endMinute: Int): Boolean {
        var isDay = true
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        try {
            val dateStart = "$day/$month/$year $startHour:$startMinute"
            val fmt = SimpleDateFormat("dd/MM/yyyy HH:mm")
            val startDate = fmt.parse(dateStart)

            val dateEnd = "$day/$month/$year $endHour:$endMinute"
            val endDate = fmt.parse(dateEnd)

            val currentDate = calendar.time
            isDay = currentDate.after(startDate) && currentDate.before(endDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return isDay
    }


    /**
     * autoDismiss(false) keeps the dialog open on "show full". That branch reloads the same
     * WebView with every entry visible, then disables its own button so it cannot be pressed
     * twice; only the positive button closes the dialog.
     */
    fun showChangelog(context: Context) {
        MaterialDialog.Builder(context)
                .title(R.string.menu_changelog)
                .customView(applyChangelogSettings(false, context, null), true)
                .positiveText(R.string.changelog_dialog_close)
                .negativeText(R.string.changelog_show_full)
                .autoDismiss(false)
                .onAny { dialog, which ->
                    when (which) {
                        DialogAction.POSITIVE -> dialog.dismiss()
                        DialogAction.NEGATIVE -> {
                            val context = dialog.context
                            val webView = dialog.customView as WebView
                            applyChangelogSettings(true, context, webView)
                            val actionButton = dialog.getActionButton(DialogAction.NEGATIVE)
                            actionButton.isEnabled = false
                        }
                        else -> {}
                    }
                }
                .build().show()

    }

    /**
     * Tries the market: URI first; if no app handles it, the store's web page opens instead.
     */
    fun rateApp(context: Context) {
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.browse("http://play.google.com/store/apps/details?id=" + context.packageName)
        }

    }
}
