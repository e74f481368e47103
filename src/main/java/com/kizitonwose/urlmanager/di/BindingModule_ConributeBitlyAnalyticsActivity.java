/*
 * Declares the Dagger Android injector type for BitlyAnalyticsActivity, whose inherited inject
 * method sets the activity's injected members.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link BitlyAnalyticsActivity}.
 */
public abstract class BindingModule_ConributeBitlyAnalyticsActivity {

    public interface BitlyAnalyticsActivitySubcomponent extends AndroidInjector<BitlyAnalyticsActivity> {
        /**
         * Adds nothing of its own; it inherits seedInstance and build from
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<BitlyAnalyticsActivity> {

        }
    }
}
