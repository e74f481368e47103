/*
 * Declares the Dagger Android injector type whose inherited inject method supplies
 * ClipboardMonitorActivity with its dependencies.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link ClipboardMonitorActivity}.
 */
public abstract class BindingModule_ConributeClipboardMonitorActivity {

    public interface ClipboardMonitorActivitySubcomponent extends AndroidInjector<ClipboardMonitorActivity> {
        /**
         * The empty builder takes seedInstance and build from AndroidInjector.Builder, so it needs
         * no extra methods.
         */
        abstract class Builder extends AndroidInjector.Builder<ClipboardMonitorActivity> {

        }
    }
}
