/*
 * Shows the Google history tab, which sits at position 1 on top of the base history fragment, and
 * sends row removals to presenter.hideLink. It also runs the Google sign-in round trip. The
 * presenter calls openIntent, which starts the intent for a result under OPEN_GOOGLE_AUTH. When
 * the result comes back, success reloads the list from scratch. The Play Services error dialog
 * uses the same request code, so its result lands in the same handler.
 */
package com.kizitonwose.urlmanager.feature.history.google

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.google.android.gms.common.GooglePlayServicesUtil
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.di.Injectable
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryFragment
import com.kizitonwose.urlmanager.model.GoogleHiddenLink
import com.kizitonwose.urlmanager.model.GoogleHistoryItem
import com.kizitonwose.urlmanager.utils.Provider

class GoogleHistoryFragment : BaseHistoryFragment<GoogleHistoryItem, GoogleHistoryAdapter, GoogleHistoryContract.Presenter, GoogleHiddenLink>(), Injectable, GoogleHistoryContract.View {

    override val tabPosition = 1

    /**
     * The lambda reads presenter only when a row is removed, so presenter must be set by then, not
     * when the adapter is built.
     */
    override val adapter = GoogleHistoryAdapter(mutableListOf()) {
        presenter.hideLink(it)
    }

    override fun openIntent(intent: Intent) {
        startActivityForResult(intent, OPEN_GOOGLE_AUTH)
    }

    override fun shouldRefresh(provider: Provider): Boolean {
        // Only a GOOGL provider refreshes this list, and only while Pref.useGoogleAuth is set.
        return provider == Provider.GOOGL && Pref.useGoogleAuth
    }

    override fun showPlayServicesError(statusCode: Int) {
        GooglePlayServicesUtil.getErrorDialog(statusCode, activity, OPEN_GOOGLE_AUTH).show()
    }

    /**
     * Results with any other request code are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OPEN_GOOGLE_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.loadLinks(true)
            } else {
                // On any other result, show the failure and the error view.
                Toast.makeText(activity, getString(R.string.auth_failed_message), Toast.LENGTH_SHORT).show()
                showLoadError()
            }
        }
    }

    companion object {
        /**
         * The same value is used when launching, in the error dialog and in the result check, so
         * all three stay tied together.
         */
        private const val OPEN_GOOGLE_AUTH = 562
    }
}
