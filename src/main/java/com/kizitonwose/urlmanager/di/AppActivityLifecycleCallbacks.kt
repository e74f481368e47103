/*
 * Provides no-op versions of every Application.ActivityLifecycleCallbacks method, so a subclass or
 * anonymous object can override just the callbacks it needs.
 */
package com.kizitonwose.urlmanager.di

import android.app.Activity
import android.app.Application
import android.os.Bundle

@Suppress("MemberVisibilityCanPrivate")
open class AppActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
