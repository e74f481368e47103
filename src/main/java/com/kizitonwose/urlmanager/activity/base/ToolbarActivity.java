/*
 * Applies the dark style when the app theme is dark, before super.onCreate so the window uses it.
 * It then turns on the Up arrow, and the null check skips that for themes that give no support
 * action bar.
 */
package com.kizitonwose.urlmanager.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;

/**
 * Base of the older settings screens: an action bar with an Up arrow, which the subclasses handle
 * as android.R.id.home.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (UtilExtensionsKt.getAppTheme(this).isDark()) {
            setTheme(R.style.AppTheme_Dark);
        }
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
