/*
 * Refreshes all placed widgets on a schedule. scheduleJob registers a periodic job under the tag
 * that WidgetJobCreator maps back to this class. Each run gets its dependencies, collects the ids
 * of every RealTimeCLicksWidget instance and broadcasts a widget-update intent for them, so the
 * provider refreshes each id through the data source. cancelJobs removes the schedule.
 */
package com.kizitonwose.urlmanager.feature.widget.job

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.kizitonwose.urlmanager.base.UrlManagerApp
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.feature.widget.RealTimeCLicksWidget
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WidgetSyncJob : Job() {

    @Inject
    lateinit var dataSource: DataSource

    @Inject
    lateinit var widgetManager: AppWidgetManager

    override fun onRunJob(params: Params): Result {
        Timber.d("WidgetJob => Started")
        (context.applicationContext as UrlManagerApp).appComponent.inject(this)

        val intent = Intent(context, RealTimeCLicksWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetManager.getAppWidgetIds(ComponentName(context, RealTimeCLicksWidget::class.java)))
        context.sendBroadcast(intent)
        return Result.SUCCESS
    }

    companion object {
        fun scheduleJob() {
            Timber.d("WidgetJob => Registering")
            // The tag must match the one WidgetJobCreator recognises. The job runs every 15
            // minutes, only while a network is connected. setUpdateCurrent replaces any job
            // already scheduled under this tag, so repeated calls keep a single schedule.
            JobRequest.Builder("widget_update_job")
                    .setPeriodic(TimeUnit.MINUTES.toMillis(15L))
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .setUpdateCurrent(true)
                    .build().schedule()
        }

        fun cancelJobs() {
            // Cancels every job in the JobManager, not only widget_update_job.
            JobManager.instance().cancelAll()
        }
    }
}
