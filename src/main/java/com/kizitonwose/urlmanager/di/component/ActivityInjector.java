/*
 * Declares the injection that ActivityComponent performs on ShareReceiverActivity.
 */
package com.kizitonwose.urlmanager.di.component;

import com.kizitonwose.urlmanager.activity.ShareReceiverActivity;

public interface ActivityInjector {

    void inject(ShareReceiverActivity activity);
}
