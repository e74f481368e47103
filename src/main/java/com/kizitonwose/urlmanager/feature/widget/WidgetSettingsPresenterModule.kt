/*
 * Tells Dagger to build the settings presenter as a WidgetSettingsPresenter from the injected
 * view, data source and scheduler, so callers see only the contract type.
 */
package com.kizitonwose.urlmanager.feature.widget

import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class WidgetSettingsPresenterModule {
    @Provides
    fun providePresenter(
            view: WidgetSettingsContract.View,
            dataSource: DataSource,
            scheduler: BaseSchedulerProvider): WidgetSettingsContract.Presenter {

        return WidgetSettingsPresenter(view, dataSource, scheduler)
    }
}
