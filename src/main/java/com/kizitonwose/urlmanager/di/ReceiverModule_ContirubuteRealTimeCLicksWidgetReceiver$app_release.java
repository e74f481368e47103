/*
 * Declares the Dagger Android injector type for RealTimeCLicksWidget, whose inherited inject
 * method supplies the widget's dependencies.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.widget.RealTimeCLicksWidget;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link RealTimeCLicksWidget}.
 */
public abstract class ReceiverModule_ContirubuteRealTimeCLicksWidgetReceiver$app_release {

    public interface RealTimeCLicksWidgetSubcomponent extends AndroidInjector<RealTimeCLicksWidget> {
        /**
         * Empty builder that relies on the seedInstance and build methods inherited from
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<RealTimeCLicksWidget> {

        }
    }
}
