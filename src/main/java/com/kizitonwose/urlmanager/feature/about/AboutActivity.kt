/*
 * Shows the about screen by filling the whole content area with an AboutFragment; other screens
 * open it through the companion start helper.
 */
package com.kizitonwose.urlmanager.feature.about

import android.content.Context
import android.os.Bundle
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.ActionBarActivity
import org.jetbrains.anko.startActivity

/**
 * The about activity.
 */
class AboutActivity: ActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the fragment itself, so this runs only on a
        // fresh launch.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .replace(android.R.id.content, AboutFragment())
                    .commit()
        }
    }

    companion object {
        fun start(context: Context) = context.startActivity<AboutActivity>()
    }
}
