/*
 * Gives a RealTimeCLicksWidget its data source and widget storage through two static setters; each
 * writes its own field, source or widgetStorage, directly.
 */
package com.kizitonwose.urlmanager.feature.widget;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.data.source.WidgetStorage;

public final class RealTimeCLicksWidget_MembersInjector {

  public static void injectDataSource(RealTimeCLicksWidget instance, DataSource dataSource) {
      instance.source = dataSource;
  }

  public static void injectWidgetStorage(RealTimeCLicksWidget instance, WidgetStorage widgetStorage) {
      instance.widgetStorage = widgetStorage;
  }
}
