/*
 * Declares the Dagger Android injector type whose inherited inject method supplies
 * ExpandScanActivity with its dependencies.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link ExpandScanActivity}.
 */
public abstract class BindingModule_ConributeExpandScanActivity {

    public interface ExpandScanActivitySubcomponent extends AndroidInjector<ExpandScanActivity> {
        /**
         * The builder stays empty, since seedInstance and build come from AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<ExpandScanActivity> {

        }
    }
}
