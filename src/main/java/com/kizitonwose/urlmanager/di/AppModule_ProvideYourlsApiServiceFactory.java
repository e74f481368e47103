/*
 * Supplies the YourlsApiService to Dagger by passing an OkHttpClient from the injected provider
 * into the module's provideYourlsApiService. No instance is kept here, so each get call runs the
 * provider and the module method again.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.data.source.remote.YourlsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideYourlsApiServiceFactory implements Factory<YourlsApiService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideYourlsApiServiceFactory(
      AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public YourlsApiService get() {
    // A null from the module makes checkNotNull throw a NullPointerException with this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(module.provideYourlsApiService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideYourlsApiServiceFactory create(
      AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideYourlsApiServiceFactory(module, okHttpClientProvider);
  }
}
