/*
 * Supplies share-receiver presenters on demand. The module and the view, data source and scheduler
 * providers are fixed when the factory is made through create or the constructor. Every get
 * delegates to createPresenter, which resolves the three providers in that order and forwards the
 * values to the module's createPresenter. The factory keeps no result, so repeated gets repeat
 * both the provider lookups and the module call.
 */
package com.kizitonwose.urlmanager.feature.sharereceive;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShareReceiverPresenterModule_ProvideShareReceiverPresenter$app_releaseFactory implements Factory {
  private final ShareReceiverPresenterModule module;

  private final Provider<ShareReceiverContract.View> viewProvider;

  private final Provider<DataSource> dataSourceProvider;

  private final Provider<BaseSchedulerProvider> schedulerProviderProvider;

  public ShareReceiverPresenterModule_ProvideShareReceiverPresenter$app_releaseFactory(
      ShareReceiverPresenterModule module,
      Provider<ShareReceiverContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static ShareReceiverPresenterModule_ProvideShareReceiverPresenter$app_releaseFactory create(
      ShareReceiverPresenterModule module,
      Provider<ShareReceiverContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider) {
    return new ShareReceiverPresenterModule_ProvideShareReceiverPresenter$app_releaseFactory(
        module, viewProvider, dataSourceProvider, schedulerProviderProvider);
  }

  /**
   * checkNotNull turns a null from the module into a NullPointerException with this message.
   */
  public ShareReceiverContract.Presenter createPresenter() {  return Preconditions.checkNotNull(
      module.createPresenter(
          viewProvider.get(), dataSourceProvider.get(), schedulerProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Declared as Object because Factory is used raw; callers get the
   * ShareReceiverContract.Presenter built by createPresenter.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
