/*
 * Builds the about list from an XML resource and attaches a click handler to each entry by key,
 * opening a changelog, other activities, an email, a browser page or dialogs. Every handler
 * returns true to mark the click consumed. The open source entry builds a WebView on a bundled
 * licenses page, restyles it once loaded when the app theme is dark, and hands link taps to an
 * external browser.
 */
package com.kizitonwose.urlmanager.feature.about

import android.os.Bundle
import android.support.v7.preference.Preference
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.makeLinksClickable
import com.kizitonwose.urlmanager.feature.donation.DonationActivity
import com.kizitonwose.urlmanager.feature.intro.IntroActivity
import com.kizitonwose.urlmanager.utils.Util
import com.kizitonwose.urlmanager.utils.getAppTheme
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat
import org.jetbrains.anko.support.v4.browse
import org.jetbrains.anko.support.v4.email
import org.jetbrains.anko.support.v4.startActivity

/**
 * The about preference fragment.
 */
class AboutFragment: PreferenceFragmentCompat() {
    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.about)
        (findPreference(activity!!.getString(R.string.pref_key_version)) as Preference).apply {
            // The version shown is a literal in this call, not read from the package info.
            summary = getString(R.string.about_version_summary, "4.0.2")
            setOnPreferenceClickListener {
                Util.showChangelog(this@AboutFragment.context!!)
                true
            }
        }
        (findPreference(activity!!.getString(R.string.pref_key_donation)) as Preference).setOnPreferenceClickListener {
            startActivity<DonationActivity>()
            true
        }
        (findPreference(activity!!.getString(R.string.pref_key_tutorial)) as Preference).setOnPreferenceClickListener {
            startActivity<IntroActivity>()
            true
        }
        (findPreference(activity!!.getString(R.string.pref_key_contact)) as Preference).setOnPreferenceClickListener {
            email("support@developer.example", getString(R.string.app_name))
            true
        }
        (findPreference(activity!!.getString(R.string.pref_key_privacy_policy)) as Preference).setOnPreferenceClickListener {
            browse("https://docs.example/privacy-policy")
            true
        }
        (findPreference(activity!!.getString(R.string.pref_key_open_source)) as Preference).setOnPreferenceClickListener {
            val webView = WebView(context)
            webView.apply {
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                // JavaScript must be on because the dark styling below is injected through
                // javascript: URLs.
                settings.javaScriptEnabled = true
                settings.loadWithOverviewMode = true
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        // Checked after every page load, so the styling is reapplied each time; on
                        // a light theme the page keeps its own colors.
                        if (view.context.getAppTheme().isDark) {
                            // Give the page and its pre elements a dark background
                            val cssCode = "javascript:document.getElementById(\"main\").setAttribute(\"style\",\"background:#424242; color:white;\");"
                            loadUrl(cssCode)
                            // Runs as a separate script after the page-wide style, looping over
                            // each pre element inside the main element.
                            val inverseCssCode = "javascript: listItemsBody = document.getElementById(\"main\").getElementsByTagName(\"pre\"); " +
                                    "for(var x=0; x<listItemsBody.length; x++){ " +
                                    "listItemsBody[x].setAttribute(\"style\",\"background:#212121; color:white;\");" +
                                    "}"
                            loadUrl(inverseCssCode)
                        }
                    }

                    // Returning true after handing the URL to the browser keeps this WebView on
                    // the licenses page.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        // Open links in the local html page in normal browsers.
                        this@AboutFragment.browse(url)
                        return true
                    }
                }
                loadUrl("file:///android_asset/open_source_licenses.html")
            }
            // Passing false turns off the dialog's own scroll wrapper, leaving scrolling to the
            // WebView.
            MaterialDialog.Builder(context!!)
                .title(R.string.about_open_source_title)
                .customView(webView, false)
                .positiveText(R.string.action_close)
                .show()
            true
        }
        (findPreference(activity!!.getString(R.string.pref_key_wot)) as Preference).setOnPreferenceClickListener {
            // The dialog is built rather than shown at once so its inflated layout can be reached
            // first; here the scroll wrapper is on.
            val dialog = MaterialDialog.Builder(context!!)
                .title(R.string.wot_dialog_title)
                .customView(R.layout.wot_dialog_layout, true)
                .cancelable(true)
                .positiveText(R.string.action_close)
                .build()
            // Links in the description become clickable before showing; customView is non-null
            // here because a layout was supplied.
            dialog.customView!!.findViewById<TextView>(R.id.wotDescription).makeLinksClickable()
            dialog.show()
            true
        }
        (findPreference(activity!!.getString(R.string.pref_key_rate_app)) as Preference).setOnPreferenceClickListener {
            Util.rateApp(context!!)
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title comes back after returning from screens opened here.
        activity?.setTitle(R.string.title_about)
    }
}
