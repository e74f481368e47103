/*
 * Provides the Bitly history presenter as a Dagger Factory: each get() fetches a view, a data
 * source and a scheduler provider from the stored Providers and passes them to the module's
 * providePresenter. A null result triggers a NullPointerException instead of being returned.
 */
package com.kizitonwose.urlmanager.feature.history.bitly;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BitlyHistoryPresenterModule_ProvideBitlyHistoryPresenter$app_releaseFactory implements Factory {
  private final BitlyHistoryPresenterModule module;
  private final Provider<BitlyHistoryContract.View> viewProvider;
  private final Provider<DataSource> dataSourceProvider;
  private final Provider<BaseSchedulerProvider> schedulerProvider;

  public BitlyHistoryPresenterModule_ProvideBitlyHistoryPresenter$app_releaseFactory(BitlyHistoryPresenterModule module, Provider<BitlyHistoryContract.View> viewProvider, Provider<DataSource> dataSourceProvider, Provider<BaseSchedulerProvider> schedulerProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public BitlyHistoryContract.Presenter providePresenter() {
    // The Provider lookups and the module call both run again on every call, since no instance is
    // cached here.
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), dataSourceProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BitlyHistoryPresenterModule_ProvideBitlyHistoryPresenter$app_releaseFactory create(BitlyHistoryPresenterModule module, Provider<BitlyHistoryContract.View> viewProvider, Provider<DataSource> dataSourceProvider, Provider<BaseSchedulerProvider> schedulerProvider) {  
    return new BitlyHistoryPresenterModule_ProvideBitlyHistoryPresenter$app_releaseFactory(module, viewProvider, dataSourceProvider, schedulerProvider);
  }

  @Override
  public Object get() {
    return providePresenter();
  }
}
