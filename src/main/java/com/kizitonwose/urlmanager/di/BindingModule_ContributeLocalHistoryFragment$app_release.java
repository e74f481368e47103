/*
 * Declares the Dagger Android injector type for LocalHistoryFragment; the inherited inject method
 * fills that fragment's injected members.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.history.local.LocalHistoryFragment;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link LocalHistoryFragment}.
 */
public abstract class BindingModule_ContributeLocalHistoryFragment$app_release {

    public interface LocalHistoryFragmentSubcomponent extends AndroidInjector<LocalHistoryFragment> {
        /**
         * The builder has no body, because seedInstance and build come from
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<LocalHistoryFragment> {

        }
    }
}
