/*
 * Dagger component interface exposing a LocalBroadcastManager and the default SharedPreferences,
 * built from AppModule, NetworkModule and StorageModule.
 */
package com.kizitonwose.urlmanager.di.component;

import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.kizitonwose.urlmanager.di.AppModule;
import com.kizitonwose.urlmanager.di.module.NetworkModule;
import com.kizitonwose.urlmanager.di.module.StorageModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The older screens' application-wide graph, built once by AppController.
 */
@Singleton
@Component(modules = {AppModule.class, NetworkModule.class, StorageModule.class})
public interface ActivityModule {

    // ActivityComponent reads both of these accessors when it injects ShareReceiverActivity.
    LocalBroadcastManager localBroadcastManager();

    SharedPreferences defaultPreferences();
}
