/*
 * Builds the local history presenter from a view, data source and scheduler provider, handing all
 * three straight to the presenter constructor.
 */
package com.kizitonwose.urlmanager.feature.history.local

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class LocalHistoryPresenterModule {
    fun createPresenter(view: LocalHistoryContract.View, dataSource: DataSource, scheduler: BaseSchedulerProvider): LocalHistoryContract.Presenter {
        return LocalHistoryPresenter(view, dataSource, scheduler)
    }
}
