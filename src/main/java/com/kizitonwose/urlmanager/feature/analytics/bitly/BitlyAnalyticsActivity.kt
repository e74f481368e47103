/*
 * Activity that shows analytics through the shared base screen, typed to the Bitly presenter; its
 * companion builds the launching intent with the link attached and starts it.
 */
package com.kizitonwose.urlmanager.feature.analytics.bitly

import android.content.Context
import com.kizitonwose.urlmanager.feature.analytics.base.BaseAnalyticsActivity
import org.jetbrains.anko.intentFor

class BitlyAnalyticsActivity : BaseAnalyticsActivity<BitlyAnalyticsContract.Presenter>(),
    BitlyAnalyticsContract.View {

    companion object {
        /**
         * The link goes in as the extra "link::Key", so whatever reads it back must use that exact
         * key.
         */
        fun createIntent(link: String, context: Context) =
            context.intentFor<BitlyAnalyticsActivity>("link::Key" to link)

        fun start(link: String, context: Context) = context.startActivity(createIntent(link, context))
    }

}
