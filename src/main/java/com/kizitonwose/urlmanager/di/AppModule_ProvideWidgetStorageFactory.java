/*
 * Dagger factory for WidgetStorage: get hands a Context from its provider to the module's
 * provideWidgetStorage and returns the result, throwing NullPointerException on null.
 */
package com.kizitonwose.urlmanager.di;

import android.content.Context;

import com.kizitonwose.urlmanager.data.source.WidgetStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWidgetStorageFactory implements Factory<WidgetStorage> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideWidgetStorageFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WidgetStorage get() {
    return Preconditions.checkNotNull(module.provideWidgetStorage(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideWidgetStorageFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideWidgetStorageFactory(module, contextProvider);
  }
}
