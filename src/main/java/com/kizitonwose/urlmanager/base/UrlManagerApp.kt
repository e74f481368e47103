package com.kizitonwose.urlmanager.base

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import com.chibatching.kotpref.Kotpref
import com.evernote.android.job.JobManager
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.di.AppComponent
import com.kizitonwose.urlmanager.di.AppInjector
import com.kizitonwose.urlmanager.feature.widget.job.WidgetJobCreator
import com.kizitonwose.urlmanager.utils.Version
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasBroadcastReceiverInjector
import dagger.android.HasServiceInjector
import javax.inject.Inject

class UrlManagerApp : Application(), HasActivityInjector, HasBroadcastReceiverInjector, HasServiceInjector {

    @Inject lateinit var activityInjector: DispatchingAndroidInjector<Activity>
    @Inject lateinit var serviceInjector: DispatchingAndroidInjector<Service>
    @Inject lateinit var broadcastReceiverInjector: DispatchingAndroidInjector<BroadcastReceiver>

    @Inject lateinit var notificationManager: NotificationManager

    /**
     * lateinit: reading it before it is assigned throws.
     */
    lateinit var appComponent: AppComponent

    override fun activityInjector() = activityInjector

    override fun serviceInjector() = serviceInjector

    override fun broadcastReceiverInjector() = broadcastReceiverInjector

    override fun onCreate() {
        super.onCreate()
        // Must run before the channel code below, which reads the injected lateinit
        // notificationManager.
        AppInjector.init(this)
        Kotpref.init(this)
        JobManager.create(this).addJobCreator(WidgetJobCreator())
        // Notification channels exist only from Oreo on; older versions skip them. Creating a
        // channel whose id already exists does not add a second one.
        if (Version.isAtLeastOreo()) {
            notificationManager.createNotificationChannel(
                    NotificationChannel("url_copied_channel",
                            getString(R.string.text_url_copied_title),
                            NotificationManager.IMPORTANCE_DEFAULT)
            )
            // Low importance keeps the ongoing service notification silent.
            notificationManager.createNotificationChannel(
                    NotificationChannel("service_running_channel",
                            getString(R.string.text_service_running),
                            NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    companion object {

        /**
         * Process-wide flag written by BaseActivity; false until an activity first resumes.
         */
        var isInForeground: Boolean = false
    }
}
