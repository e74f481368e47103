/*
 * Builds the settings presenter, reading the reserved provider names from the provider_array
 * string resource so they are listed ahead of any custom providers.
 */
package com.kizitonwose.urlmanager.feature.settings

import android.content.Context
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider

class SettingsPresenterModule {
    fun providePresenter(view: SettingsContract.View,
                         dataSource: DataSource,
                         scheduler: BaseSchedulerProvider,
                         context: Context): SettingsContract.Presenter {
        val defaultRes = context.resources.getStringArray(R.array.provider_array)
        val reservedProviders = defaultRes.toList()
        return SettingsPresenter(view, dataSource, scheduler, reservedProviders)
    }
}
