/*
 * Supplies widget-settings presenters on demand. The module and three providers, for the view,
 * data source and scheduler provider, are captured by create or the constructor. Each get forwards
 * to createPresenter, which reads the providers in that order and hands the values to the module's
 * providePresenter. The factory stores no result, so every get repeats the lookups and the module
 * call.
 */
package com.kizitonwose.urlmanager.feature.widget;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetSettingsPresenterModule_ProvideWidgetSettingsPresenter$app_releaseFactory implements Factory {
  private final WidgetSettingsPresenterModule module;

  private final Provider<WidgetSettingsContract.View> viewProvider;

  private final Provider<DataSource> dataSourceProvider;

  private final Provider<BaseSchedulerProvider> schedulerProviderProvider;

  public WidgetSettingsPresenterModule_ProvideWidgetSettingsPresenter$app_releaseFactory(
      WidgetSettingsPresenterModule module,
      Provider<WidgetSettingsContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static WidgetSettingsPresenterModule_ProvideWidgetSettingsPresenter$app_releaseFactory create(
      WidgetSettingsPresenterModule module,
      Provider<WidgetSettingsContract.View> viewProvider,
      Provider<DataSource> dataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProviderProvider) {
    return new WidgetSettingsPresenterModule_ProvideWidgetSettingsPresenter$app_releaseFactory(
        module, viewProvider, dataSourceProvider, schedulerProviderProvider);
  }

  /**
   * checkNotNull throws NullPointerException with this message if providePresenter returns null.
   */
  public WidgetSettingsContract.Presenter createPresenter() {  return Preconditions.checkNotNull(
      module.providePresenter(
          viewProvider.get(), dataSourceProvider.get(), schedulerProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Factory is used raw, so get is typed Object although it returns a
   * WidgetSettingsContract.Presenter.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
