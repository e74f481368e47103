/*
 * Dagger factory for GoogleApiService: get obtains an OkHttpClient from the injected provider,
 * passes it to the module's provideGoogleApiService and returns the result.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.data.source.remote.GoogleApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideGoogleApiServiceFactory implements Factory<GoogleApiService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideGoogleApiServiceFactory(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public GoogleApiService get() {
    return Preconditions.checkNotNull(module.provideGoogleApiService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideGoogleApiServiceFactory create(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideGoogleApiServiceFactory(module, okHttpClientProvider);
  }
}
