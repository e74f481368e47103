/*
 * Supplies the Bitly analytics presenter to Dagger. The constructor or create stores the module
 * and three providers, and each get call runs providePresenter. That method pulls a view, a data
 * source and a scheduler provider from their providers and hands them to the module's
 * providePresenter. The result is checked for null before it is returned. Nothing is cached here,
 * so every get asks the module again.
 */
package com.kizitonwose.urlmanager.feature.analytics.bitly;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BitlyAnalyticsPresenterModule_ProvideBitlyAnalyticsPresenter$app_releaseFactory
		implements Factory<BitlyAnalyticsContract.Presenter> {

	private final BitlyAnalyticsPresenterModule module;
	/**
	 * None of these providers is called at construction; each is read only when providePresenter
	 * runs.
	 */
	private final Provider<BitlyAnalyticsContract.View> viewProvider;
	private final Provider<DataSource> dataSourceProvider;
	private final Provider<BaseSchedulerProvider> schedulerProvider;

	public BitlyAnalyticsPresenterModule_ProvideBitlyAnalyticsPresenter$app_releaseFactory(BitlyAnalyticsPresenterModule module,
                                                                                          Provider<BitlyAnalyticsContract.View> viewProvider,
                                                                                          Provider<DataSource> dataSourceProvider,
                                                                                          Provider<BaseSchedulerProvider> schedulerProvider) {
		this.module = module;
		this.viewProvider = viewProvider;
		this.dataSourceProvider = dataSourceProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public BitlyAnalyticsContract.Presenter get() {
		return providePresenter();
	}

	/**
	 * Static factory equivalent to the constructor, taking the same four arguments in the same
	 * order.
	 */
	public static BitlyAnalyticsPresenterModule_ProvideBitlyAnalyticsPresenter$app_releaseFactory create(BitlyAnalyticsPresenterModule module,
                                                                                                        Provider<BitlyAnalyticsContract.View> viewProvider,
                                                                                                        Provider<DataSource> dataSourceProvider,
                                                                                                        Provider<BaseSchedulerProvider> schedulerProvider) {
		return new BitlyAnalyticsPresenterModule_ProvideBitlyAnalyticsPresenter$app_releaseFactory(module, viewProvider, dataSourceProvider, schedulerProvider);
	}

	public BitlyAnalyticsContract.Presenter providePresenter() {
		// Arguments are fetched in Java's left-to-right order: view, then data source, then
		// scheduler. A null from the module throws NullPointerException with the message below
		// instead of reaching the caller.
		return Preconditions.checkNotNull(
				module.providePresenter(viewProvider.get(), dataSourceProvider.get(), schedulerProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

}
