/*
 * Hands out the presenter as its contract type, built from the given view, data source and
 * scheduler provider.
 */
package com.kizitonwose.urlmanager.feature.analytics.bitly

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class BitlyAnalyticsPresenterModule {
    fun providePresenter(view: BitlyAnalyticsContract.View, dataSource: DataSource, scheduler: BaseSchedulerProvider): BitlyAnalyticsContract.Presenter = BitlyAnalyticsPresenter(view, dataSource, scheduler)
}
