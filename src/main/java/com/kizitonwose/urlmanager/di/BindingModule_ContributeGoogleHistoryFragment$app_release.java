/*
 * Declares the Dagger Android injector type for GoogleHistoryFragment, whose inherited inject
 * method supplies the fragment's dependencies.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.history.google.GoogleHistoryFragment;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link GoogleHistoryFragment}.
 */
public abstract class BindingModule_ContributeGoogleHistoryFragment$app_release {

    public interface GoogleHistoryFragmentSubcomponent extends AndroidInjector<GoogleHistoryFragment> {
        /**
         * Left empty, since AndroidInjector.Builder already supplies seedInstance and build.
         */
        abstract class Builder extends AndroidInjector.Builder<GoogleHistoryFragment> {

        }
    }
}
