/*
 * Dagger module that provides the default SharedPreferences PreferenceManager keeps for the given
 * context's package.
 */
package com.kizitonwose.urlmanager.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

@Module
public class StorageModule {

    @Provides
    public SharedPreferences provideDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
