/*
 * Dagger module that provides the LocalBroadcastManager for a given context.
 */
package com.kizitonwose.urlmanager.di.module;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import dagger.Module;
import dagger.Provides;

/**
 * The in-app channel on which the shortening, expanding and scanning services deliver their
 * network results.
 */
@Module
public class NetworkModule {

    @Provides
    public LocalBroadcastManager provideLocalBroadcastManager(Context context) {
        // getInstance returns one manager per process, so every service and screen shares the same
        // channel.
        return LocalBroadcastManager.getInstance(context);
    }
}
