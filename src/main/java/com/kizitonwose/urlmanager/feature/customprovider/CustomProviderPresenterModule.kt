package com.kizitonwose.urlmanager.feature.customprovider

import android.content.Context
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class CustomProviderPresenterModule {
    /**
     * Creates the presenter instance
     *
     * @param view the view of this presenter.
     * @param dataSource The data source this presenter will use.
     * @return the initialized presenter.
     */
    fun createPresenter(view: CustomProviderContract.View, dataSource: DataSource,
                        scheduler: BaseSchedulerProvider, context: Context): CustomProviderContract.Presenter =
            CustomProviderPresenter(view, dataSource, scheduler, context.resources.getStringArray(R.array.provider_array).asList())
}
