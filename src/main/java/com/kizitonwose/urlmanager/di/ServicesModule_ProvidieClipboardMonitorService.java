/*
 * Declares the Dagger Android injector type for ClipboardMonitorService; its inherited inject
 * method fills that service's injected members.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for {@link ClipboardMonitorService}.
 */
public abstract class ServicesModule_ProvidieClipboardMonitorService {

    public interface ClipboardMonitorServiceSubcomponent extends AndroidInjector<ClipboardMonitorService> {
        /**
         * The builder needs no methods of its own, since seedInstance and build come from
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<ClipboardMonitorService> {

        }
    }
}
