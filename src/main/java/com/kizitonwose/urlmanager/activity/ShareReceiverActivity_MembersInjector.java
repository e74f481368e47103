/*
 * Static setters, each assigning one dependency straight into a field of ShareReceiverActivity.
 * Those fields must be package-visible, and these must be called before the activity uses them.
 */
package com.kizitonwose.urlmanager.activity;

import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

public final class ShareReceiverActivity_MembersInjector {

  public static void injectLocalBroadcastManager(ShareReceiverActivity instance, LocalBroadcastManager localBroadcastManager) {
    instance.localBroadcastManager = localBroadcastManager;
  }

  public static void injectDefaultPreferences(ShareReceiverActivity instance, SharedPreferences defaultPreferences) {
    instance.defaultPreferences = defaultPreferences;
  }
}
