/*
 * Supplies settings presenters on demand. It follows the same pattern as the other presenter
 * factories but holds a fourth provider, for an Android Context. A get call runs createPresenter,
 * which reads the view, data source, scheduler provider and context from their providers in that
 * order and passes them to the module's providePresenter. No result is kept, so each request
 * repeats the provider lookups and the module call.
 */
package com.kizitonwose.urlmanager.feature.settings;

import android.content.Context;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsPresenterModule_ProvideSettingsPresenter$app_releaseFactory implements Factory {
  private final SettingsPresenterModule module;

  private final Provider<SettingsContract.View> viewProvider;

  private final Provider<DataSource> dataSourceProvider;

  private final Provider<BaseSchedulerProvider> schedulerProviderProvider;

  /**
   * Extra dependency beyond view, data source and schedulers; its value is fetched fresh on each
   * createPresenter call.
   */
  private final Provider<Context> contextProvider;

  public SettingsPresenterModule_ProvideSettingsPresenter$app_releaseFactory(
      SettingsPresenterModule module,
      Provider<SettingsContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.contextProvider = contextProvider;
  }

  public static SettingsPresenterModule_ProvideSettingsPresenter$app_releaseFactory create(
      SettingsPresenterModule module,
      Provider<SettingsContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider,
      Provider<Context> contextProvider) {
    return new SettingsPresenterModule_ProvideSettingsPresenter$app_releaseFactory(
        module, viewProvider, dataSourceProvider, schedulerProviderProvider, contextProvider);
  }

  /**
   * A null from providePresenter makes checkNotNull throw NullPointerException carrying this
   * message instead of returning null.
   */
  public SettingsContract.Presenter createPresenter() {  return Preconditions.checkNotNull(
      module.providePresenter(
          viewProvider.get(),
          dataSourceProvider.get(),
          schedulerProviderProvider.get(),
          contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns Object because Factory is used raw; the value is the SettingsContract.Presenter built
   * above.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
