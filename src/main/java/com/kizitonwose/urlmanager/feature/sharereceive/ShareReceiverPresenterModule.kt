/*
 * Builds the share-receiver presenter by handing the given view, data source and scheduler
 * provider straight to the ShareReceiverPresenter constructor.
 */
package com.kizitonwose.urlmanager.feature.sharereceive

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class ShareReceiverPresenterModule {
    /**
     * Each call makes a new presenter, since nothing is cached here.
     */
    fun createPresenter(view: ShareReceiverContract.View,
                        dataSource: DataSource,
                        scheduler: BaseSchedulerProvider): ShareReceiverContract.Presenter =
            ShareReceiverPresenter(view, dataSource, scheduler)
}
