/*
 * Declares the Dagger Android injector type whose inherited inject method supplies
 * GoogleAnalyticsActivity with its dependencies.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link GoogleAnalyticsActivity}.
 */
public abstract class BindingModule_ConributeGoogleAnalyticsActivity {

    public interface GoogleAnalyticsActivitySubcomponent extends AndroidInjector<GoogleAnalyticsActivity> {
        /**
         * Adds no methods of its own, because seedInstance and build are inherited from
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<GoogleAnalyticsActivity> {

        }
    }
}
