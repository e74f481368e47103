/*
 * Supplies the expand-and-scan presenter as a Dagger Factory by fetching a view, a data source and
 * a scheduler provider from its Providers and passing them to the module's providePresenter. A
 * null presenter is refused with a NullPointerException carrying the message shown.
 */
package com.kizitonwose.urlmanager.feature.expandscan;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExpandScanPresenterModule_ProvideExpandScanPresenter$app_releaseFactory implements Factory {
  private final ExpandScanPresenterModule module;
  private final Provider<ExpandScanContract.View> viewProvider;
  private final Provider<DataSource> dataSourceProvider;
  private final Provider<BaseSchedulerProvider> schedulerProvider;

  public ExpandScanPresenterModule_ProvideExpandScanPresenter$app_releaseFactory(ExpandScanPresenterModule module, Provider<ExpandScanContract.View> viewProvider, Provider<DataSource> dataSourceProvider, Provider<BaseSchedulerProvider> schedulerProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public ExpandScanContract.Presenter providePresenter() {
    // Each call repeats all three Provider lookups and the module call; this class keeps no
    // instance between calls.
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), dataSourceProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ExpandScanPresenterModule_ProvideExpandScanPresenter$app_releaseFactory create(ExpandScanPresenterModule module, Provider<ExpandScanContract.View> viewProvider, Provider<DataSource> dataSourceProvider, Provider<BaseSchedulerProvider> schedulerProvider) {  
    return new ExpandScanPresenterModule_ProvideExpandScanPresenter$app_releaseFactory(module, viewProvider, dataSourceProvider, schedulerProvider);
  }

  @Override
  public Object get() {
    return providePresenter();
  }
}
