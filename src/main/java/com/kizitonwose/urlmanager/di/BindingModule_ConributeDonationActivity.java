/*
 * Declares the Dagger Android injector type that injects a DonationActivity through the inherited
 * inject method.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.donation.DonationActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link DonationActivity}.
 */
public abstract class BindingModule_ConributeDonationActivity {

    public interface DonationActivitySubcomponent extends AndroidInjector<DonationActivity> {
        /**
         * Needs no body; AndroidInjector.Builder already supplies seedInstance and build.
         */
        abstract class Builder extends AndroidInjector.Builder<DonationActivity> {

        }
    }
}
