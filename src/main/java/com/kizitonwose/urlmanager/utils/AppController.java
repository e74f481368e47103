/*
 * Application object that runs one-time preference migrations at startup, initializes Hawk storage
 * and preference defaults, then builds the dependency component. It also owns a lazily created
 * Volley request queue that other code reaches through the static instance. Every request it
 * queues gets a tag, so requests can later be cancelled as a group with cancelPendingRequests.
 */
package com.kizitonwose.urlmanager.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.di.component.ActivityModule;
import com.kizitonwose.urlmanager.di.component.DaggerActivityModule;
import com.kizitonwose.urlmanager.di.AppModule;
import com.kizitonwose.urlmanager.di.module.NetworkModule;
import com.kizitonwose.urlmanager.di.module.StorageModule;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import dagger.internal.Preconditions;

public class AppController extends Application {

    /**
     * Default request tag, the simple class name "AppController".
     */
    public static final String tag = AppController.class
            .getSimpleName();
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static AppController instance;
    public ActivityModule component;
    private RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Created on first use from the application context, so the queue is not tied to any activity.
     */
    private RequestQueue getRequestQueue() {

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * A null or empty tag falls back to the class tag. For example, addToRequestQueue(req, "")
     * tags req as "AppController", the same as the one-argument overload does.
     */
    public final <T> void addToRequestQueue(Request<T> req, String requesttag) {

        req.setTag(TextUtils.isEmpty(requesttag) ? tag : requesttag);
        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

        //copy settings from old shared preferences file
        if (!sPref.getBoolean("has_run_default_migrations", false)) {
            // The flag in the default preferences makes this copy run once. Values missing from
            // the old file default to false, 0, true and true, and the old file is emptied
            // afterwards.
            SharedPreferences oldSPref = context.getSharedPreferences("MySharedP", Context.MODE_PRIVATE);
            sPref.edit().putBoolean("dev_settings_changed", oldSPref.getBoolean("dev_settings_changed", false)).apply();
            sPref.edit().putInt("dev_accept_count", oldSPref.getInt("dev_accept_count", 0)).apply();
            sPref.edit().putBoolean("add_default_ignored", oldSPref.getBoolean("add_default_ignored", true)).apply();
            sPref.edit().putBoolean("is_first_run", oldSPref.getBoolean("is_first_run", true)).apply();
            sPref.edit().putBoolean("has_run_default_migrations", true).apply();

            oldSPref.edit().clear().apply();
        }


        //copy access tokens and account from old shared preferences file
        if (!sPref.getBoolean("has_run_token_migrations", false)) {
            // Same once-only pattern for account data: an absent email becomes "google_default"
            // and absent tokens become empty strings.
            SharedPreferences oldSPref2 = getApplicationContext().getSharedPreferences("TPref", Context.MODE_PRIVATE);
            sPref.edit().putString("bitly_access_token", oldSPref2.getString("bitly_access_token", "")).apply();
            sPref.edit().putString("google_user_email", oldSPref2.getString("google_user_email", "google_default")).apply();
            sPref.edit().putString("google_access_token", oldSPref2.getString("google_access_token", "")).apply();
            sPref.edit().putBoolean("has_run_token_migrations", true).apply();

            oldSPref2.edit().clear().apply();
        }



        // Hawk is built with NoEncryption, so the values it stores are kept unencrypted.
        Hawk.init(this)
                .setEncryption(new NoEncryption())
                .build();

        // With readAgain false, the defaults from each XML file are applied only once and never
        // overwrite values already stored.
        PreferenceManager.setDefaultValues(this, R.xml.settings_prefs, false);
        PreferenceManager.setDefaultValues(this, R.xml.about_prefs, false);

        // Set only after the migrations and storage setup have finished, so getInstance callers
        // see an initialized application.
        instance = this;

        // build the dependency graph; the app module is required, the others get defaults
        DaggerActivityModule.Builder builder = DaggerActivityModule.builder();
        // The builder's module fields are filled directly. The app module wraps this application,
        // and the network and storage modules are created with no arguments when unset.
        builder.appModule = Preconditions.checkNotNull(new AppModule(this));
        if (builder.appModule == null) {
            throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
        }
        if (builder.networkModule == null) {
            builder.networkModule = new NetworkModule();
        }
        if (builder.storageModule == null) {
            builder.storageModule = new StorageModule();
        }
        // component is assigned last, so code that reads it before onCreate completes sees null.
        component = new DaggerActivityModule(builder);

    }

    /**
     * Does nothing when no request was ever queued, because the queue is only created by
     * addToRequestQueue. Otherwise it cancels every queued request carrying requestTag.
     */
    public final void cancelPendingRequests(Object requestTag) {
        if (this.requestQueue != null) {
            this.requestQueue.cancelAll(requestTag);
        }
    }

    public final <T> void addToRequestQueue(Request<T> req) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
