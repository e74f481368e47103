/*
 * Supplies shorten presenters on demand. create and the constructor store the module together with
 * the view, data source and scheduler providers. get goes through createPresenter, which reads the
 * three providers in that order and passes their values to the module's providePresenter. No
 * instance is cached here, so every get asks the module again.
 */
package com.kizitonwose.urlmanager.feature.shorten;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShortenPresenterModule_ProvideShortenPresenter$app_releaseFactory implements Factory {
  private final ShortenPresenterModule module;

  private final Provider<ShortenContract.View> viewProvider;

  private final Provider<DataSource> dataSourceProvider;

  private final Provider<BaseSchedulerProvider> schedulerProviderProvider;

  public ShortenPresenterModule_ProvideShortenPresenter$app_releaseFactory(
      ShortenPresenterModule module,
      Provider<ShortenContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static ShortenPresenterModule_ProvideShortenPresenter$app_releaseFactory create(
      ShortenPresenterModule module,
      Provider<ShortenContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider) {
    return new ShortenPresenterModule_ProvideShortenPresenter$app_releaseFactory(
        module, viewProvider, dataSourceProvider, schedulerProviderProvider);
  }

  /**
   * A null from providePresenter causes a NullPointerException with this message rather than a
   * null result.
   */
  public ShortenContract.Presenter createPresenter() {  return Preconditions.checkNotNull(
      module.providePresenter(
          viewProvider.get(), dataSourceProvider.get(), schedulerProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns Object because Factory has no type argument here.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
