/*
 * Puts an AppWidgetManager and a presenter straight into a WidgetSettingsActivity's fields through
 * two static setters; each writes a different field, so they can run in either order.
 */
package com.kizitonwose.urlmanager.feature.widget;

import android.appwidget.AppWidgetManager;

public final class WidgetSettingsActivity_MembersInjector {

  public static void injectAppWidgetManager(WidgetSettingsActivity instance, AppWidgetManager appWidgetManager) {
      instance.widgetManager = appWidgetManager;
  }

  public static void injectPresenter(WidgetSettingsActivity instance, WidgetSettingsContract.Presenter presenter) {
      instance.presenter = presenter;
  }
}
