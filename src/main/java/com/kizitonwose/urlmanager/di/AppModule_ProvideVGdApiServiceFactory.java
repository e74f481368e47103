/*
 * Dagger factory for the GdApiService built by provideVGdApiService; its type matches the isGd
 * factory's, so only the module method it calls distinguishes the two services.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.data.source.remote.GdApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideVGdApiServiceFactory implements Factory<GdApiService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideVGdApiServiceFactory(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public GdApiService get() {
    return Preconditions.checkNotNull(module.provideVGdApiService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideVGdApiServiceFactory create(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideVGdApiServiceFactory(module, okHttpClientProvider);
  }
}
