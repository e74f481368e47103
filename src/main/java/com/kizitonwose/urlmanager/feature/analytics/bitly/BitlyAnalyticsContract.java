/*
 * Bitly analytics view and presenter types; both only extend the shared analytics contract and add
 * no methods.
 */
package com.kizitonwose.urlmanager.feature.analytics.bitly;

import com.kizitonwose.urlmanager.feature.analytics.base.BaseAnalyticsContract;

public interface BitlyAnalyticsContract {

    interface View extends BaseAnalyticsContract.View {

    }

    interface Presenter extends BaseAnalyticsContract.Presenter {
    }
}
