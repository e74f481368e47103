/*
 * Supplies local-history presenters on demand. create or the constructor stores a module and three
 * providers. Each get call forwards to createPresenter, which pulls the view, data source and
 * scheduler provider, in that order, and hands them to the module's createPresenter. Nothing is
 * cached here, so the providers and the module are asked again on every request.
 */
package com.kizitonwose.urlmanager.feature.history.local;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalHistoryPresenterModule_ProvideLocalHistoryPresenter$app_releaseFactory implements Factory {
  private final LocalHistoryPresenterModule module;

  private final Provider<LocalHistoryContract.View> viewProvider;

  private final Provider<DataSource> dataSourceProvider;

  private final Provider<BaseSchedulerProvider> schedulerProviderProvider;

  public LocalHistoryPresenterModule_ProvideLocalHistoryPresenter$app_releaseFactory(
      LocalHistoryPresenterModule module,
      Provider<LocalHistoryContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static LocalHistoryPresenterModule_ProvideLocalHistoryPresenter$app_releaseFactory create(
      LocalHistoryPresenterModule module,
      Provider<LocalHistoryContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider) {
    return new LocalHistoryPresenterModule_ProvideLocalHistoryPresenter$app_releaseFactory(
        module, viewProvider, dataSourceProvider, schedulerProviderProvider);
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with this message when the module
   * returns null, so get never yields null.
   */
  public LocalHistoryContract.Presenter createPresenter() {  return Preconditions.checkNotNull(
      module.createPresenter(
          viewProvider.get(), dataSourceProvider.get(), schedulerProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Factory is used without a type argument, so get returns Object although the value is a
   * LocalHistoryContract.Presenter.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
