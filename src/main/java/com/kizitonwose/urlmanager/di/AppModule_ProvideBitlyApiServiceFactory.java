/*
 * Dagger factory for BitlyApiService: get pulls an OkHttpClient from its provider and passes it to
 * the module's provideBitlyApiService, so the client's setup comes from whatever that provider
 * supplies.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.data.source.remote.BitlyApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideBitlyApiServiceFactory implements Factory<BitlyApiService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideBitlyApiServiceFactory(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public BitlyApiService get() {
    return Preconditions.checkNotNull(module.provideBitlyApiService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideBitlyApiServiceFactory create(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideBitlyApiServiceFactory(module, okHttpClientProvider);
  }
}
