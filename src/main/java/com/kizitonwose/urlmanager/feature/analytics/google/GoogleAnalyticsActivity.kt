/*
 * Builds and launches this analytics activity for a single link, passing the link as an intent
 * extra under "link::Key"; start only fires the intent that createIntent returns.
 */
package com.kizitonwose.urlmanager.feature.analytics.google

import android.content.Context
import android.content.Intent
import com.kizitonwose.urlmanager.feature.analytics.base.BaseAnalyticsActivity
import org.jetbrains.anko.intentFor

class GoogleAnalyticsActivity : BaseAnalyticsActivity<GoogleAnalyticsContract.Presenter>(), GoogleAnalyticsContract.View {
    companion object {
        fun createIntent(link: String, context: Context): Intent =
                context.intentFor<GoogleAnalyticsActivity>("link::Key" to link)

        fun start(link: String, context: Context) {
            context.startActivity(createIntent(link, context))
        }
    }
}
