/*
 * Factory that builds a new ClipboardMonitorPresenter on each call from the given view, data
 * source and scheduler provider.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class ClipboardMonitorPresenterModule {

    fun providePresenter(view: ClipboardMonitorContract.View, dataSource: DataSource, scheduler: BaseSchedulerProvider)
            : ClipboardMonitorContract.Presenter {
        return ClipboardMonitorPresenter(view, dataSource, scheduler)
    }

}
