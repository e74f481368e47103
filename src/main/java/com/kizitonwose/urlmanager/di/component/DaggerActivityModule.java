/*
 * Implements ActivityModule by calling the modules' provider methods with the Context that
 * AppModule gives at construction. Nothing is cached, so each accessor call goes to its provider
 * again. Preconditions turns a null result into a NullPointerException carrying the message shown.
 */
package com.kizitonwose.urlmanager.di.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.kizitonwose.urlmanager.di.AppModule;
import com.kizitonwose.urlmanager.di.module.NetworkModule;
import com.kizitonwose.urlmanager.di.module.StorageModule;

import dagger.internal.Preconditions;

/**
 * ActivityModule as Dagger generates it. The builder's fields are filled by the caller, which then
 * hands the builder to the constructor.
 */
public final class DaggerActivityModule implements ActivityModule {

    private final Context context;
    private final NetworkModule networkModule;
    private final StorageModule storageModule;

    public DaggerActivityModule(Builder builder) {
        // appModule is used right away, so it must be set before construction. The other two
        // modules are only dereferenced on their first accessor call, so a missing one fails
        // later.
        this.context = builder.appModule.provideContext();
        this.networkModule = builder.networkModule;
        this.storageModule = builder.storageModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public LocalBroadcastManager localBroadcastManager() {
        return Preconditions.checkNotNull(networkModule.provideLocalBroadcastManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences defaultPreferences() {
        return Preconditions.checkNotNull(storageModule.provideDefaultPreferences(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Nothing here checks these fields, so a missing module only surfaces as a
     * NullPointerException when it is first used.
     */
    public static final class Builder {
        public AppModule appModule;
        public NetworkModule networkModule;
        public StorageModule storageModule;
    }
}
