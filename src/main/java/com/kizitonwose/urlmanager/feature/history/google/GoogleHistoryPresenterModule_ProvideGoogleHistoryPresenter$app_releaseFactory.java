/*
 * Provides the Google history presenter as a Dagger Factory, pulling a view, a data source and a
 * scheduler provider from its Providers on each get() and passing them to the module's
 * createPresenter. A null result is refused with a NullPointerException.
 */
package com.kizitonwose.urlmanager.feature.history.google;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleHistoryPresenterModule_ProvideGoogleHistoryPresenter$app_releaseFactory implements Factory {
  private final GoogleHistoryPresenterModule module;
  private final Provider<GoogleHistoryContract.View> viewProvider;
  private final Provider<DataSource> dataSourceProvider;
  private final Provider<BaseSchedulerProvider> schedulerProvider;

  public GoogleHistoryPresenterModule_ProvideGoogleHistoryPresenter$app_releaseFactory(GoogleHistoryPresenterModule module, Provider<GoogleHistoryContract.View> viewProvider, Provider<DataSource> dataSourceProvider, Provider<BaseSchedulerProvider> schedulerProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public GoogleHistoryContract.Presenter providePresenter() {
    // Unlike the Bitly and expand-scan factories, the module method called here is
    // createPresenter; nothing is cached, so each call repeats the lookups and the module call.
    return Preconditions.checkNotNull(module.createPresenter(viewProvider.get(), dataSourceProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GoogleHistoryPresenterModule_ProvideGoogleHistoryPresenter$app_releaseFactory create(GoogleHistoryPresenterModule module, Provider<GoogleHistoryContract.View> viewProvider, Provider<DataSource> dataSourceProvider, Provider<BaseSchedulerProvider> schedulerProvider) {  
    return new GoogleHistoryPresenterModule_ProvideGoogleHistoryPresenter$app_releaseFactory(module, viewProvider, dataSourceProvider, schedulerProvider);
  }

  @Override
  public Object get() {
    return providePresenter();
  }
}
