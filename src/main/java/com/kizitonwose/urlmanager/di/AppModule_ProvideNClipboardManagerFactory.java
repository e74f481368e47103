/*
 * Dagger factory that yields a ClipboardManager: get takes a Context from its provider and passes
 * it to the module's provideClipboardManager, with nothing cached between calls.
 */
package com.kizitonwose.urlmanager.di;

import android.content.ClipboardManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNClipboardManagerFactory implements Factory<ClipboardManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNClipboardManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClipboardManager get() {
    return Preconditions.checkNotNull(module.provideClipboardManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideNClipboardManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideNClipboardManagerFactory(module, contextProvider);
  }
}
