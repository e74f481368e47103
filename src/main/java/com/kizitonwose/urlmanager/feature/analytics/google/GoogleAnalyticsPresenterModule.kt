/*
 * Supplies the presenter for this analytics screen by constructing a GoogleAnalyticsPresenter from
 * the given view, data source and scheduler provider, so each call yields a new instance.
 */
package com.kizitonwose.urlmanager.feature.analytics.google

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.feature.analytics.bitly.GoogleAnalyticsPresenter
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class GoogleAnalyticsPresenterModule {
    fun providePresenter(view: GoogleAnalyticsContract.View, dataSource: DataSource, scheduler: BaseSchedulerProvider)
            : GoogleAnalyticsContract.Presenter = GoogleAnalyticsPresenter(view, dataSource, scheduler)
}
