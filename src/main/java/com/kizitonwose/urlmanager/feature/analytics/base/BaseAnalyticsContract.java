/*
 * View and presenter pair for analytics screens: the presenter loads by type and time, or for one
 * URL; the view shows items, no data, or loading.
 */
package com.kizitonwose.urlmanager.feature.analytics.base;

import com.kizitonwose.urlmanager.base.BasePresenter;

import java.util.List;

public interface BaseAnalyticsContract {

    interface View {
        void showAnalyticsItems(List<? extends Analyzable> items);

        void showNoData();

        void setLoadingIndicator(boolean active);
    }

    interface Presenter extends BasePresenter {
        void loadAnalytics(AnalyticsType type, AnalyticsTime time);

        void loadAnalyticsForUrl(String url);
    }
}
