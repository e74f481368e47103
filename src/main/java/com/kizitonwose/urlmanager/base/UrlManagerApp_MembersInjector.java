/*
 * Static setters that write Dagger-provided dependencies straight into UrlManagerApp's fields: a
 * notification manager and the dispatching injectors for activities, services and broadcast
 * receivers. Each method assigns exactly one field and does no null check. The methods can be
 * called in any order, and calling one again replaces the earlier value.
 */
package com.kizitonwose.urlmanager.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;

import dagger.android.DispatchingAndroidInjector;

public final class UrlManagerApp_MembersInjector {

  public static void injectNotificationManager(UrlManagerApp instance, NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectActivityInjector(UrlManagerApp instance, DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectServiceInjector(UrlManagerApp instance, DispatchingAndroidInjector<Service> serviceInjector) {
    instance.serviceInjector = serviceInjector;
  }

  public static void injectBroadcastReceiverInjector(UrlManagerApp instance, DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector) {
    instance.broadcastReceiverInjector = broadcastReceiverInjector;
  }
}
