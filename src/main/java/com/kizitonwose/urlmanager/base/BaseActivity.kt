/*
 * Base for activities that lets Dagger inject their fragments through the injected dispatcher, and
 * keeps the app-wide foreground flag in step with each activity's lifecycle.
 */
package com.kizitonwose.urlmanager.base

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    /**
     * The flag is cleared on pause and set on resume, so it reads true while any subclass is
     * resumed; moving between two activities sets it false, then true again.
     */
    override fun onPause() {
        super.onPause()
        UrlManagerApp.isInForeground = false
    }

    override fun onResume() {
        super.onResume()
        UrlManagerApp.isInForeground = true
    }
}
