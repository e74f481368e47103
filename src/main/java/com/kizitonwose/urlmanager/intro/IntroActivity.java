package com.kizitonwose.urlmanager.intro;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.b.j;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.a_2;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.Theme;

/**
 * First-run walkthrough made of six slides, with indices 0 to 5.
 */
public class IntroActivity extends a_2 {

    @Override
    public void a(j currentFragment) {
        super.a(currentFragment);
        // Go to the last slide of the intro by its position
        q.setCurrentItem(5);
    }

    @Override
    public void c(j currentFragment) {
        super.c(currentFragment);
        finish();
    }

    @Override
    public void onBackPressed() {
        //intentionally blank
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate for it to apply to the window.
        if (AppUtils.getTheme(this)== Theme.DARK) {
            setTheme(R.style.AppTheme_Dark_NoActionBar);
        }

        super.onCreate(savedInstanceState);

        // Screens whose smallest width is at most 600dp are locked to portrait.
        if (getResources().getConfiguration().smallestScreenWidthDp<=600) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Colour the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(AppUtils.getStatusBarColor(this));
        }

        b(IntroSlideFactory.forLayout(R.layout.intro_1)); // 0

        b(IntroSlideFactory.forLayout(R.layout.intro_2)); // 1

        b(IntroSlideFactory.forLayout(R.layout.intro_3)); // 2

        b(IntroSlideFactory.forLayout(R.layout.intro_4)); // 3

        b(IntroSlideFactory.forLayout(R.layout.intro_5)); // 4

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The flag is read before it is written below. It defaults to true, so only the very first
        // launch gets lastSlide(true).
        if (prefs.getBoolean("is_first_run", true)) {
            b(IntroSlideFactory.lastSlide(true)); //5
        } else {
            b(IntroSlideFactory.lastSlide(false)); //5
        }

        //mark first run as completed
        prefs.edit().putBoolean("is_first_run", false).apply();

        b(true);

    }
}
