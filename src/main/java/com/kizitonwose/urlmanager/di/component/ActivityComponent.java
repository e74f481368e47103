/*
 * Injects ShareReceiverActivity with a LocalBroadcastManager and the default SharedPreferences,
 * both taken from an ActivityModule graph. The builder's activityModule must be set before the
 * constructor runs; otherwise inject throws a NullPointerException on its first call.
 */
package com.kizitonwose.urlmanager.di.component;

import com.kizitonwose.urlmanager.activity.ShareReceiverActivity;
import com.kizitonwose.urlmanager.activity.ShareReceiverActivity_MembersInjector;

/**
 * The injector of the older screens as Dagger generates it, on top of the application's
 * ActivityModule.
 */
public final class ActivityComponent implements ActivityInjector {

    private final ActivityModule activityModule;

    public ActivityComponent(Builder builder) {
        this.activityModule = builder.activityModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both members are set on every call, so injecting the same activity again replaces them.
     */
    @Override
    public void inject(ShareReceiverActivity activity) {
        ShareReceiverActivity_MembersInjector.injectLocalBroadcastManager(activity, activityModule.localBroadcastManager());
        ShareReceiverActivity_MembersInjector.injectDefaultPreferences(activity, activityModule.defaultPreferences());
    }

    public static final class Builder {
        public ActivityModule activityModule;
    }
}
