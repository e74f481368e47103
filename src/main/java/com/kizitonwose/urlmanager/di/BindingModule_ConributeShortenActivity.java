/*
 * Declares the Dagger Android injector type that injects a ShortenActivity through the inherited
 * inject method.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.shorten.ShortenActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link ShortenActivity}.
 */
public abstract class BindingModule_ConributeShortenActivity {

    public interface ShortenActivitySubcomponent extends AndroidInjector<ShortenActivity> {
        /**
         * The builder is empty because AndroidInjector.Builder provides seedInstance and build.
         */
        abstract class Builder extends AndroidInjector.Builder<ShortenActivity> {

        }
    }
}
