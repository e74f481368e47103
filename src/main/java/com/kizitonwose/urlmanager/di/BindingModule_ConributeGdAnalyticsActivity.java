/*
 * Declares the Dagger Android injector type for GdAnalyticsActivity, whose inherited inject method
 * fills that activity's injected members.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.analytics.local.GdAnalyticsActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link GdAnalyticsActivity}.
 */
public abstract class BindingModule_ConributeGdAnalyticsActivity {

    public interface GdAnalyticsActivitySubcomponent extends AndroidInjector<GdAnalyticsActivity> {
        /**
         * Empty builder; it relies on the seedInstance and build methods of
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<GdAnalyticsActivity> {

        }
    }
}
