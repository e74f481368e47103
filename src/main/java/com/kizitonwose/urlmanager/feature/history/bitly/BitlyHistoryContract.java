/*
 * Binds the shared history contract to Bitly's item and hidden-link types, adding no methods of
 * its own to either the view or the presenter.
 */
package com.kizitonwose.urlmanager.feature.history.bitly;

import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryContract;
import com.kizitonwose.urlmanager.model.BitlyHiddenLink;
import com.kizitonwose.urlmanager.model.BitlyHistoryItem;

public interface BitlyHistoryContract {

    interface View extends BaseHistoryContract.View<BitlyHistoryItem, BitlyHiddenLink> {

    }

    interface Presenter extends BaseHistoryContract.Presenter<BitlyHistoryItem, BitlyHiddenLink> {

    }
}
