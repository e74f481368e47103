/*
 * Abstract base activity that switches to the dark no-action-bar theme when the app theme setting
 * is dark, and finds views by id through a per-activity cache that is built on first use.
 */
package com.kizitonwose.urlmanager.base;

import android.os.Bundle;
import android.view.View;

import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;

import java.util.HashMap;

public abstract class ToolBarActivity extends BaseActivity {

    private HashMap viewCache;

    public ToolBarActivity() {
        super();
    }

    public View _$_findCachedViewById(int viewId) {

       if (this.viewCache == null) {
          this.viewCache = new HashMap();
       }

       // A view that is not found is stored as null, so its id is searched again on each later
       // call.
       View view = (View) this.viewCache.get(viewId);
       if (view == null) {
          view = findViewById(viewId);
          this.viewCache.put(viewId, view);
       }
       return view;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {

        // Set the theme of the activity, according to the configuration.
        if (UtilExtensionsKt.getAppTheme(this).isDark()) {
           // This runs before super.onCreate, so the theme is set before the activity is created.
           setTheme(R.style.AppTheme_Dark_NoActionBar);
        }
        super.onCreate(savedInstance);
    }
}
