/*
 * Declares the Dagger Android injector type for BitlyHistoryFragment; its inherited inject method
 * fills the fragment's injected members.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.history.bitly.BitlyHistoryFragment;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link BitlyHistoryFragment}.
 */
public abstract class BindingModule_ContributeBitlyHistoryFragment$app_release {

    public interface BitlyHistoryFragmentSubcomponent extends AndroidInjector<BitlyHistoryFragment> {
        /**
         * An empty builder is enough, because seedInstance and build are inherited from
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<BitlyHistoryFragment> {

        }
    }
}
