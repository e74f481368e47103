/*
 * Dagger factory that yields an AppWidgetManager. get asks the Context provider for a Context and
 * hands it to the module's provideAppWidgetManager, with no caching, so each call reaches the
 * module again.
 */
package com.kizitonwose.urlmanager.di;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppWidgetManagerFactory implements Factory<AppWidgetManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppWidgetManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppWidgetManager get() {
    return Preconditions.checkNotNull(module.provideAppWidgetManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAppWidgetManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideAppWidgetManagerFactory(module, contextProvider);
  }
}
