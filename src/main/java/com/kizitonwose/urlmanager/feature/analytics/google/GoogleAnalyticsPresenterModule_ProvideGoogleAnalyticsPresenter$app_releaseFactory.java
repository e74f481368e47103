/*
 * Supplies the Google analytics presenter to Dagger. It holds the module plus providers for the
 * view, data source and scheduler provider, set once through the constructor or create. Every get
 * delegates to providePresenter, which reads all three providers at that moment and passes their
 * values to the module. Nothing is cached here, so each get asks the module for a presenter again,
 * and a null result is rejected before it is returned.
 */
package com.kizitonwose.urlmanager.feature.analytics.google;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleAnalyticsPresenterModule_ProvideGoogleAnalyticsPresenter$app_releaseFactory
		implements Factory<GoogleAnalyticsContract.Presenter> {

	private final GoogleAnalyticsPresenterModule module;
	/**
	 * These providers are not queried when the factory is built; each get call reads all three
	 * afresh.
	 */
	private final Provider<GoogleAnalyticsContract.View> viewProvider;
	private final Provider<DataSource> dataSourceProvider;
	private final Provider<BaseSchedulerProvider> schedulerProvider;

	public GoogleAnalyticsPresenterModule_ProvideGoogleAnalyticsPresenter$app_releaseFactory(GoogleAnalyticsPresenterModule module,
                                                                                            Provider<GoogleAnalyticsContract.View> viewProvider,
                                                                                            Provider<DataSource> dataSourceProvider,
                                                                                            Provider<BaseSchedulerProvider> schedulerProvider) {
		this.module = module;
		this.viewProvider = viewProvider;
		this.dataSourceProvider = dataSourceProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public GoogleAnalyticsContract.Presenter get() {
		return providePresenter();
	}

	/**
	 * Static shortcut that calls the constructor with its four arguments unchanged.
	 */
	public static GoogleAnalyticsPresenterModule_ProvideGoogleAnalyticsPresenter$app_releaseFactory create(GoogleAnalyticsPresenterModule module,
                                                                                                           Provider<GoogleAnalyticsContract.View> viewProvider,
                                                                                                           Provider<DataSource> dataSourceProvider,
                                                                                                           Provider<BaseSchedulerProvider> schedulerProvider) {
		return new GoogleAnalyticsPresenterModule_ProvideGoogleAnalyticsPresenter$app_releaseFactory(module, viewProvider, dataSourceProvider, schedulerProvider);
	}

	public GoogleAnalyticsContract.Presenter providePresenter() {
		// Java evaluates the arguments left to right: view, then data source, then scheduler. If
		// the module returns null, checkNotNull throws NullPointerException carrying the message
		// below, so callers never receive a null presenter.
		return Preconditions.checkNotNull(
				module.providePresenter(viewProvider.get(), dataSourceProvider.get(), schedulerProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

}
