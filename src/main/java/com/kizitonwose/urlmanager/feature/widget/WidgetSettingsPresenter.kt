/*
 * Checks and stores the url for a widget for the settings screen, reading and writing through the
 * data source under the widget id. loadWidgetUrl passes the stored url straight to the view.
 * saveWidgetUrl rejects input for which hasNoUrl is true; otherwise it finishes the view with the
 * scheme-stripped text as the title, then stores the url as typed.
 */
package com.kizitonwose.urlmanager.feature.widget

import com.evernote.android.state.State
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.hasNoUrl
import com.kizitonwose.urlmanager.model.YourlsProvider
import com.kizitonwose.urlmanager.stripHttpScheme
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class WidgetSettingsPresenter(private val view: WidgetSettingsContract.View,
                              private val source: DataSource,
                              private val scheduler: BaseSchedulerProvider)
    : WidgetSettingsContract.Presenter {

    /**
     * Saved and restored by the generated state saver under the key "CustomProviders".
     */
    @State
    var customProviders = ArrayList<YourlsProvider>()

    private val disposables = CompositeDisposable()

    override fun start() {
    }

    override fun stop() {
    }

    override fun loadWidgetUrl(widgetId: Int) {

        val url = source.getWidgetUrl(widgetId)

        view.showUrl(url)
    }

    override fun saveWidgetUrl(widgetId: Int, url: String) {
        when {
            url.hasNoUrl() -> view.showInvalidUrl()
            else -> {
                val title = url.stripHttpScheme()
                view.finishWithWidget(title)
                source.setWidgetUrl(widgetId, url)
            }
        }
    }
}
