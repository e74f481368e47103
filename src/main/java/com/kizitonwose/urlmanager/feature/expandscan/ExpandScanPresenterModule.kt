/*
 * Builds the expand-scan presenter from a view, a data source and a scheduler provider, and
 * returns it as the contract interface.
 */
package com.kizitonwose.urlmanager.feature.expandscan

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class ExpandScanPresenterModule {

  fun providePresenter(
    view: ExpandScanContract.View,
    dataSource: DataSource,
    scheduler: BaseSchedulerProvider
  ): ExpandScanContract.Presenter {
    return ExpandScanPresenter(view, dataSource, scheduler)
  }
}
