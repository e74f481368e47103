/*
 * Fragment for the Bitly history tab, built on BaseHistoryFragment. It decides which provider
 * events trigger a refresh and sends row removals to the presenter as hide requests.
 */
package com.kizitonwose.urlmanager.feature.history.bitly

import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.di.Injectable
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryFragment
import com.kizitonwose.urlmanager.model.BitlyHiddenLink
import com.kizitonwose.urlmanager.model.BitlyHistoryItem
import com.kizitonwose.urlmanager.utils.Provider

class BitlyHistoryFragment : BaseHistoryFragment<BitlyHistoryItem, BitlyHistoryAdapter, BitlyHistoryContract.Presenter, BitlyHiddenLink>(), Injectable, BitlyHistoryContract.View {

    override val tabPosition: Int = 2

    override fun shouldRefresh(provider: Provider): Boolean {
        // Refresh only for Bitly and j.mp events, and only while Bitly auth is enabled.
        return (provider == Provider.BITLY || provider == Provider.JMP) && Pref.useBitlyAuth
    }

    /**
     * The adapter starts empty. The lambda reads presenter only when a row is removed, so the
     * presenter may be assigned after this field is built. Removing a row hides the link through
     * the presenter.
     */
    override val adapter: BitlyHistoryAdapter = BitlyHistoryAdapter(ArrayList()) {
        presenter.hideLink(it)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
