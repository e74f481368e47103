/*
 * Sets up dependency injection at startup: it builds the Dagger app component, injects the
 * application, and then listens for activity creation so that activities and their fragments are
 * injected automatically. Injection cascades through callbacks: activity creation registers a
 * callback on the activity's fragment manager, and each attached fragment registers a recursive
 * callback on its own child manager. init has to run before the first activity is created, because
 * only activities created after the callback is registered reach injectActivity.
 */
package com.kizitonwose.urlmanager.di

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import com.kizitonwose.urlmanager.base.UrlManagerApp
import dagger.android.AndroidInjection
import dagger.android.HasFragmentInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import timber.log.Timber

class AppInjector {

    companion object {

        /**
         * Call once from the application; each call builds a new component and registers one more
         * activity callback.
         */
        fun init(app: UrlManagerApp) {
            val appComponent = DaggerAppComponent.newBuilder()
                    .application(app)
                    .appModule(AppModule(app))
                    .build()
            // The component is stored on the app before the app's own fields are injected.
            app.appComponent = appComponent
            appComponent.inject(app)
            // Registered after the app is injected, so application-level dependencies are ready
            // before any activity is injected.
            app.registerActivityLifecycleCallbacks(object : AppActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    injectActivity(activity)
                }
            })
        }

        // Injects the activity and registers callbacks that inject its fragments and their child fragments
        private fun injectActivity(activity: Activity) {
            Timber.d("Activity created: %s", activity.javaClass.simpleName)
            // Only activities that act as fragment injectors are injected here; other activities
            // still get fragment callbacks below if they are FragmentActivity.
            if (activity is HasSupportFragmentInjector
                    || activity is HasFragmentInjector) {
                AndroidInjection.inject(activity)
            }

            if (activity is FragmentActivity) {
                // Passing false keeps the callback to this manager's own fragments. Fragments nested
                // in them are injected once, by the callback registered on their parent below.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        object : FragmentManager.FragmentLifecycleCallbacks() {
                            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                                Timber.d("Fragment attached: %s", f.javaClass.simpleName)
                                // Fragments that are not Injectable are skipped for injection but
                                // still get a child callback, so Injectable fragments nested under
                                // them are still reached.
                                if (f is Injectable) {
                                    AndroidSupportInjection.inject(f)
                                }
                                // Passing true makes this one callback also fire for fragments at
                                // any depth below this fragment, so each child manager needs no
                                // callback of its own.
                                f.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                                    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                                        Timber.d("Child Fragment attached: %s", f.javaClass.simpleName)
                                        if (f is Injectable) AndroidSupportInjection.inject(f)
                                    }
                                }, true)
                            }
                        }, false)
            }
        }
    }
}
