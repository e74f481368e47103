/*
 * Google analytics view and presenter types, each extending the shared analytics contract without
 * adding methods.
 */
package com.kizitonwose.urlmanager.feature.analytics.google;

import com.kizitonwose.urlmanager.feature.analytics.base.BaseAnalyticsContract;

public interface GoogleAnalyticsContract {

    interface View extends BaseAnalyticsContract.View {

    }

    interface Presenter extends BaseAnalyticsContract.Presenter {
    }
}
