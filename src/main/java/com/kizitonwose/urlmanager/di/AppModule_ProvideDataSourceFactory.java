/*
 * Dagger factory that assembles the DataSource from ten collaborators. The constructor stores one
 * Provider per dependency, and get pulls a value from each provider in constructor order, then
 * passes all of them to the module's provideDataSource. Nothing is cached here, so every get call
 * asks each provider again and makes a fresh call to the module. A null DataSource throws
 * NullPointerException rather than reaching the requester.
 */
package com.kizitonwose.urlmanager.di;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.data.source.WidgetStorage;
import com.kizitonwose.urlmanager.data.source.remote.BitlyApiService;
import com.kizitonwose.urlmanager.data.source.remote.GdApiService;
import com.kizitonwose.urlmanager.data.source.remote.GoogleApiService;
import com.kizitonwose.urlmanager.data.source.remote.WotApiService;
import com.kizitonwose.urlmanager.data.source.remote.YourlsApiService;
import com.kizitonwose.urlmanager.utils.ShortLinkGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDataSourceFactory implements Factory<DataSource> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GoogleApiService> googleApiServiceProvider;

  private final Provider<BitlyApiService> bitlyApiServiceProvider;

  /**
   * The isGd and vGd providers share the type Provider<GdApiService>, so only argument position
   * tells them apart; swapping them in a create or constructor call still compiles and hands each
   * service the other's role.
   */
  private final Provider<GdApiService> isGdApiServiceProvider;

  private final Provider<GdApiService> vGdApiServiceProvider;

  private final Provider<YourlsApiService> yourlsApiServiceProvider;

  private final Provider<WotApiService> wotApiServiceProvider;

  private final Provider<ShortLinkGenerator> shortLinkGeneratorProvider;

  private final Provider<AppWidgetManager> appWidgetManagerProvider;

  private final Provider<WidgetStorage> widgetStorageProvider;

  /**
   * The parameter order matches the fields and the argument order of provideDataSource in get; the
   * isGd provider comes before the vGd one.
   */
  public AppModule_ProvideDataSourceFactory(AppModule module, Provider<Context> contextProvider,
      Provider<GoogleApiService> googleApiServiceProvider,
      Provider<BitlyApiService> bitlyApiServiceProvider,
      Provider<GdApiService> isGdApiServiceProvider, Provider<GdApiService> vGdApiServiceProvider,
      Provider<YourlsApiService> yourlsApiServiceProvider,
      Provider<WotApiService> wotApiServiceProvider,
      Provider<ShortLinkGenerator> shortLinkGeneratorProvider,
      Provider<AppWidgetManager> appWidgetManagerProvider,
      Provider<WidgetStorage> widgetStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.googleApiServiceProvider = googleApiServiceProvider;
    this.bitlyApiServiceProvider = bitlyApiServiceProvider;
    this.isGdApiServiceProvider = isGdApiServiceProvider;
    this.vGdApiServiceProvider = vGdApiServiceProvider;
    this.yourlsApiServiceProvider = yourlsApiServiceProvider;
    this.wotApiServiceProvider = wotApiServiceProvider;
    this.shortLinkGeneratorProvider = shortLinkGeneratorProvider;
    this.appWidgetManagerProvider = appWidgetManagerProvider;
    this.widgetStorageProvider = widgetStorageProvider;
  }

  @Override
  public DataSource get() {
    return Preconditions.checkNotNull(module.provideDataSource(contextProvider.get(), googleApiServiceProvider.get(), bitlyApiServiceProvider.get(), isGdApiServiceProvider.get(), vGdApiServiceProvider.get(), yourlsApiServiceProvider.get(), wotApiServiceProvider.get(), shortLinkGeneratorProvider.get(), appWidgetManagerProvider.get(), widgetStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, taking the same eleven arguments in the same
   * order.
   */
  public static AppModule_ProvideDataSourceFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<GoogleApiService> googleApiServiceProvider,
      Provider<BitlyApiService> bitlyApiServiceProvider,
      Provider<GdApiService> isGdApiServiceProvider, Provider<GdApiService> vGdApiServiceProvider,
      Provider<YourlsApiService> yourlsApiServiceProvider,
      Provider<WotApiService> wotApiServiceProvider,
      Provider<ShortLinkGenerator> shortLinkGeneratorProvider,
      Provider<AppWidgetManager> appWidgetManagerProvider,
      Provider<WidgetStorage> widgetStorageProvider) {
    return new AppModule_ProvideDataSourceFactory(module, contextProvider, googleApiServiceProvider, bitlyApiServiceProvider, isGdApiServiceProvider, vGdApiServiceProvider, yourlsApiServiceProvider, wotApiServiceProvider, shortLinkGeneratorProvider, appWidgetManagerProvider, widgetStorageProvider);
  }
}
