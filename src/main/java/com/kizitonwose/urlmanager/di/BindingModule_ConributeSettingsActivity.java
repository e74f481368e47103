/*
 * Declares the Dagger Android injector type that supplies SettingsActivity with its dependencies
 * through the inherited inject method.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.settings.SettingsActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link SettingsActivity}.
 */
public abstract class BindingModule_ConributeSettingsActivity {

    public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
        /**
         * Has no body of its own, because AndroidInjector.Builder supplies seedInstance and build.
         */
        abstract class Builder extends AndroidInjector.Builder<SettingsActivity> {

        }
    }
}
