/*
 * Builds the Google history presenter from a view, a data source and a scheduler provider, and
 * returns it as the contract type.
 */
package com.kizitonwose.urlmanager.feature.history.google

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class GoogleHistoryPresenterModule {

    fun createPresenter(view: GoogleHistoryContract.View,
                        dataSource: DataSource, scheduler: BaseSchedulerProvider): GoogleHistoryContract.Presenter {
        return GoogleHistoryPresenter(view, dataSource, scheduler)
    }
}
