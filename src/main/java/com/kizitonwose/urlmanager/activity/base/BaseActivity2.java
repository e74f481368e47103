/*
 * Switches dialog-only screens to the dark translucent style when the app theme is dark, and keeps
 * the manifest theme otherwise. setTheme comes before super.onCreate so that the window is built
 * with that style.
 */
package com.kizitonwose.urlmanager.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;

/**
 * Base of the older screens that show only a dialog over what lies beneath; in the dark theme
 * they get the dark translucent theme.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (UtilExtensionsKt.getAppTheme(this).isDark()) {
            setTheme(R.style.AppTheme_Dark_Transparent);
        }
        super.onCreate(savedInstanceState);
    }
}
