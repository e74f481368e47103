/*
 * Dagger factory for ShortLinkGenerator with no dependency besides the module: get calls
 * provideShortLinkGenerator on every request and throws NullPointerException if it returns null.
 */
package com.kizitonwose.urlmanager.di;

import com.kizitonwose.urlmanager.utils.ShortLinkGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGeneratorFactory implements Factory<ShortLinkGenerator> {
  private final AppModule module;

  public AppModule_ProvideGeneratorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ShortLinkGenerator get() {
    return Preconditions.checkNotNull(module.provideShortLinkGenerator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideGeneratorFactory create(AppModule module) {
    return new AppModule_ProvideGeneratorFactory(module);
  }
}
