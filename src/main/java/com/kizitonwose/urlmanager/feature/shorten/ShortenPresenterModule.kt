/*
 * Builds the shorten presenter by passing the view, data source and scheduler provider straight to
 * its constructor.
 */
package com.kizitonwose.urlmanager.feature.shorten

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class ShortenPresenterModule {
    fun providePresenter(view: ShortenContract.View, dataSource: DataSource, scheduler: BaseSchedulerProvider): ShortenContract.Presenter {
        return ShortenPresenter(view, dataSource, scheduler)
    }
}
