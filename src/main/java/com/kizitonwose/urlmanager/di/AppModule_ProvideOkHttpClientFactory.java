/*
 * Dagger factory producing an OkHttpClient: get passes a Context from its provider to the module's
 * provideOkHttpClient and returns the client it builds.
 */
package com.kizitonwose.urlmanager.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideOkHttpClientFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.provideOkHttpClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideOkHttpClientFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideOkHttpClientFactory(module, contextProvider);
  }
}
