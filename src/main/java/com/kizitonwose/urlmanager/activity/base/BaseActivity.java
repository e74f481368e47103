/*
 * Switches older screens to the dark style without a window action bar when the app theme is dark,
 * and keeps the manifest theme otherwise. setTheme is called before super.onCreate so that
 * AppCompat builds its window with the chosen theme.
 */
package com.kizitonwose.urlmanager.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;

/**
 * Base of the older screens that set a toolbar as their action bar or fill
 * android.R.id.content; in the dark theme they get the dark theme without a window action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (UtilExtensionsKt.getAppTheme(this).isDark()) {
            setTheme(R.style.AppTheme_Dark_NoActionBar);
        }
        super.onCreate(savedInstanceState);
    }
}
