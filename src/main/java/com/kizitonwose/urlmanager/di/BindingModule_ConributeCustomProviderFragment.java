/*
 * Declares the Dagger Android injector type for CustomProviderFragment; its inherited inject
 * method fills the fragment's injected members.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.customprovider.CustomProviderFragment;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link CustomProviderFragment}.
 */
public abstract class BindingModule_ConributeCustomProviderFragment {

    public interface CustomProviderFragmentSubcomponent extends AndroidInjector<CustomProviderFragment> {
        /**
         * An empty builder is enough, because seedInstance and build are inherited from
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<CustomProviderFragment> {

        }
    }
}
