/*
 * Dagger module that builds BitlyHistoryPresenter from an injected view, data source and scheduler
 * provider. The provider method has no scope, so each request gets a new presenter.
 */
package com.kizitonwose.urlmanager.feature.history.bitly

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class BitlyHistoryPresenterModule {
    @Provides
    fun providePresenter(view: BitlyHistoryContract.View, dataSource: DataSource,
                                  scheduler: BaseSchedulerProvider)
            : BitlyHistoryContract.Presenter {
        return BitlyHistoryPresenter(view, dataSource, scheduler)
    }
}
