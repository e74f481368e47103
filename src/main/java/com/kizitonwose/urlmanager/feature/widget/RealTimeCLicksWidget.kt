package com.kizitonwose.urlmanager.feature.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.data.source.WidgetStorage
import com.kizitonwose.urlmanager.feature.widget.job.WidgetSyncJob
import dagger.android.AndroidInjection
import timber.log.Timber
import javax.inject.Inject

/**
 * The data source keeps each widget's url and clicks under its app widget id.
 */
class RealTimeCLicksWidget : AppWidgetProvider() {

    @Inject
    lateinit var source: DataSource

    @Inject
    lateinit var widgetStorage: WidgetStorage

    override fun onReceive(context: Context, intent: Intent) {
        // Inject before super.
        AndroidInjection.inject(this, context)
        // super dispatches to onUpdate, onDeleted and the other callbacks, which read the injected
        // fields, so injection must come first.
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // A removed widget's stored url and clicks are removed with it.
        appWidgetIds.forEach { source.removeWidget(it) }
    }

    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        // Restored widgets get new ids from the system, so data stored under the old ids must be
        // moved to them.
        widgetStorage.migrateIds(oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { source.refreshWidget(it) }
    }

    override fun onDisabled(context: Context) {
        //When the last widget is removed then cancel the job
        Timber.d("WidgetJob  => Last widget removed")
        WidgetSyncJob.cancelJobs()
        source.clearWidgets()
    }

    override fun onEnabled(context: Context) {
        //When the first widget is added then start the job
        Timber.d("WidgetJob => Initial widget added")
        WidgetSyncJob.scheduleJob()
    }
}
