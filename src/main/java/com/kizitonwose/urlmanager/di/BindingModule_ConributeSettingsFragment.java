/*
 * Declares the Dagger Android injector type whose inherited inject method fills SettingsFragment's
 * injected members.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.settings.SettingsFragment;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link SettingsFragment}.
 */
public abstract class BindingModule_ConributeSettingsFragment {

    public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
        /**
         * Empty builder; seedInstance and build are taken from AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {

        }
    }
}
