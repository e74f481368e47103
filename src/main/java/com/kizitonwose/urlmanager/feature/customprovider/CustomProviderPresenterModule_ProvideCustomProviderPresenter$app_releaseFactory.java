/*
 * Builds the custom provider presenter as a Dagger Factory: it holds the module and four
 * Providers, and each get() pulls a view, a data source, a scheduler provider and a Context from
 * them and passes all four to the module's createPresenter. A null result is rejected with a
 * NullPointerException carrying the message shown, rather than handed on.
 */
package com.kizitonwose.urlmanager.feature.customprovider;

import android.content.Context;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements Factory without a type argument, so get() returns Object and callers must cast;
 * providePresenter gives the typed result.
 */
public final class CustomProviderPresenterModule_ProvideCustomProviderPresenter$app_releaseFactory implements Factory {
  private final CustomProviderPresenterModule module;
  private final Provider<CustomProviderContract.View> viewProvider;
  private final Provider<DataSource> dataSourceProvider;
  private final Provider<BaseSchedulerProvider> schedulerProvider;
  private final Provider<Context> contextProvider;

  public CustomProviderPresenterModule_ProvideCustomProviderPresenter$app_releaseFactory(CustomProviderPresenterModule module, Provider<CustomProviderContract.View> viewProvider, Provider<DataSource> dataSourceProvider, Provider<BaseSchedulerProvider> schedulerProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  public CustomProviderContract.Presenter providePresenter() {
    // Nothing is cached here: each call asks every Provider again and calls createPresenter again.
    return Preconditions.checkNotNull(module.createPresenter(viewProvider.get(), dataSourceProvider.get(), schedulerProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CustomProviderPresenterModule_ProvideCustomProviderPresenter$app_releaseFactory create(CustomProviderPresenterModule module, Provider<CustomProviderContract.View> viewProvider, Provider<DataSource> dataSourceProvider, Provider<BaseSchedulerProvider> schedulerProvider, Provider<Context> contextProvider) {  
    return new CustomProviderPresenterModule_ProvideCustomProviderPresenter$app_releaseFactory(module, viewProvider, dataSourceProvider, schedulerProvider, contextProvider);
  }

  @Override
  public Object get() {
    return providePresenter();
  }
}
