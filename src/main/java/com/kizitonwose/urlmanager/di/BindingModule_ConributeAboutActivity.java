/*
 * Declares the Dagger Android injector type that fills an AboutActivity's dependencies through the
 * inherited inject method.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.about.AboutActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link AboutActivity}.
 */
public abstract class BindingModule_ConributeAboutActivity {

    public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
        /**
         * Empty on purpose; seedInstance and build come from AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<AboutActivity> {

        }
    }
}
