/*
 * Declares the Dagger Android injector type whose inherited inject method supplies
 * WidgetSettingsActivity with its dependencies.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.widget.WidgetSettingsActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link WidgetSettingsActivity}.
 */
public abstract class BindingModule_ConributeWidgetSettingsActivity {

    public interface WidgetSettingsActivitySubcomponent extends AndroidInjector<WidgetSettingsActivity> {
        /**
         * Adds nothing, relying on the seedInstance and build methods inherited from
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<WidgetSettingsActivity> {

        }
    }
}
