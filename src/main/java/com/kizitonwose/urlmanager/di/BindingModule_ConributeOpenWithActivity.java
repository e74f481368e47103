/*
 * Declares the Dagger Android injector type whose inherited inject method fills OpenWithActivity's
 * injected members.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.sharereceive.OpenWithActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link OpenWithActivity}.
 */
public abstract class BindingModule_ConributeOpenWithActivity {

    public interface OpenWithActivitySubcomponent extends AndroidInjector<OpenWithActivity> {
        /**
         * The builder is empty; seedInstance and build come from AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<OpenWithActivity> {

        }
    }
}
