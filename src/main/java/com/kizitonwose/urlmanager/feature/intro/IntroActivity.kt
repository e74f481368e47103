/*
 * Runs the app's intro screen as a six-slide pager that follows the app theme. On small screens it
 * is locked to portrait. The last slide gets its text from the first-run flag, and that flag is
 * cleared as soon as the slides are built, so later runs show the other text. Skip jumps to the
 * last slide, Done closes the screen, and Back does nothing.
 */
package com.kizitonwose.urlmanager.feature.intro

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.WindowManager
import com.github.paolorotolo.appintro.AppIntro2
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.getPrimaryColor
import com.kizitonwose.urlmanager.utils.getAppTheme

class IntroActivity : AppIntro2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies before the intro views are
        // inflated.
        if (getAppTheme().isDark) setTheme(R.style.AppTheme_Dark)

        super.onCreate(savedInstanceState)

        // Phones and other screens up to 600dp at their smallest width are locked to portrait;
        // larger screens may rotate.
        if (resources.configuration.smallestScreenWidthDp <= 600)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        //Color the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = getPrimaryColor()
        }

        addSlide(SampleSlide.newInstance(R.layout.fragment_intro1))
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro2))
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro3))
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro4))
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro5))
        // The flag is read here, before the next line clears it, so a first run still shows the
        // first-run text on slide 6.
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro1, 6, Pref.isFirstAppRun))
        Pref.isFirstAppRun = false
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        // Index 5 is the sixth slide, the one added last, so Skip lands on the closing slide
        // instead of leaving the intro.
        pager.currentItem = 5
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        finish()
    }

    override fun onBackPressed() {
        //Disable back button in Intro screen
    }
}
