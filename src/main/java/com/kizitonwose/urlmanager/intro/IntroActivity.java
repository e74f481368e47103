/*
 * Runs the first-launch intro as a five-slide pager plus a final sixth slide. Before the inflating
 * super.onCreate, onCreate applies the dark theme if the app theme is dark. After it, onCreate
 * locks small screens to portrait and colours the status bar. It then adds the slides in a fixed
 * order and records in shared preferences that the first run is over. Skip jumps to that final
 * slide and Done finishes the activity.
 */
package com.kizitonwose.urlmanager.intro;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro2;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.feature.intro.SampleSlide;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;

public class IntroActivity extends AppIntro2 {

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // Index 5 depends on the order of addSlide calls in onCreate.
        super.onSkipPressed(currentFragment);
        // Go to the last slide of the intro by its position
        pager.setCurrentItem(5);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }

    /**
     * The back key does nothing, so the intro is left through Done, which calls finish.
     */
    @Override
    public void onBackPressed() {
        //intentionally blank
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so it is in force when the views are created.
        if (UtilExtensionsKt.getAppTheme(this).isDark()) {
            setTheme(R.style.AppTheme_Dark_NoActionBar);
        }

        super.onCreate(savedInstanceState);

        // Screens whose smallest width is 600dp or less, such as phones, stay in portrait.
        if (getResources().getConfiguration().smallestScreenWidthDp<=600) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Colour the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(AppUtils.getStatusBarColor(this));
        }

        addSlide(SampleSlide.Companion.newInstance(R.layout.intro_1)); // 0

        addSlide(SampleSlide.Companion.newInstance(R.layout.intro_2)); // 1

        addSlide(SampleSlide.Companion.newInstance(R.layout.intro_3)); // 2

        addSlide(SampleSlide.Companion.newInstance(R.layout.intro_4)); // 3

        addSlide(SampleSlide.Companion.newInstance(R.layout.intro_5)); // 4

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Absent key reads as true, so the sixth slide gets true only on the first launch; the
        // flag is then cleared for later launches.
        if (prefs.getBoolean("is_first_run", true)) {
            addSlide(SampleSlide.Companion.newInstance(R.layout.fragment_intro1, 6, true)); //5
        } else {
            addSlide(SampleSlide.Companion.newInstance(R.layout.fragment_intro1, 6, false)); //5
        }

        //mark first run as completed
        prefs.edit().putBoolean("is_first_run", false).apply();

        showSkipButton(true);

    }
}
