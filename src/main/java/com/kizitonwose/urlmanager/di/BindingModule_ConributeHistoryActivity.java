/*
 * Declares the Dagger Android injector type that injects a HistoryActivity through the inherited
 * inject method.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.history.HistoryActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link HistoryActivity}.
 */
public abstract class BindingModule_ConributeHistoryActivity {

    public interface HistoryActivitySubcomponent extends AndroidInjector<HistoryActivity> {
        /**
         * Left empty, because AndroidInjector.Builder provides seedInstance and build.
         */
        abstract class Builder extends AndroidInjector.Builder<HistoryActivity> {

        }
    }
}
