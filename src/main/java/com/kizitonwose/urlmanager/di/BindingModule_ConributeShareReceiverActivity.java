/*
 * Declares the Dagger Android injector type for ShareReceiverActivity, whose inherited inject
 * method supplies that activity's dependencies.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.sharereceive.ShareReceiverActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link ShareReceiverActivity}.
 */
public abstract class BindingModule_ConributeShareReceiverActivity {

    public interface ShareReceiverActivitySubcomponent extends AndroidInjector<ShareReceiverActivity> {
        /**
         * Needs no methods, since seedInstance and build come from AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<ShareReceiverActivity> {

        }
    }
}
