/*
 * Supplies the WotApiService to Dagger by calling the module's provideWotApiService with an
 * OkHttpClient taken from the injected provider. Nothing is cached here, so each get call asks
 * both the provider and the module again.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.data.source.remote.WotApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideWotApiServiceFactory implements Factory<WotApiService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideWotApiServiceFactory(
      AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public WotApiService get() {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of passing null on to the caller.
    return Preconditions.checkNotNull(module.provideWotApiService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideWotApiServiceFactory create(
      AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideWotApiServiceFactory(module, okHttpClientProvider);
  }
}
