/*
 * Sets a WidgetSyncJob's widget manager and data source by writing its fields directly, so a
 * caller can fill them after the job is constructed.
 */
package com.kizitonwose.urlmanager.feature.widget.job;

import android.appwidget.AppWidgetManager;

import com.kizitonwose.urlmanager.data.source.DataSource;

public final class WidgetSyncJob_MembersInjector {

  public static void injectAppWidgetManager(WidgetSyncJob instance,
      AppWidgetManager appWidgetManager) {
    instance.widgetManager = appWidgetManager;
  }

  public static void injectDataSource(WidgetSyncJob instance, DataSource dataSource) {
    instance.dataSource = dataSource;
  }
}
