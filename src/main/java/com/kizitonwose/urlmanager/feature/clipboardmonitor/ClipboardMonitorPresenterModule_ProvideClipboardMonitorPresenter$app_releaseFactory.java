/*
 * Supplies the clipboard monitor presenter to Dagger. The module and the providers for the view,
 * data source and scheduler provider are stored by the constructor or create. Each get goes
 * through providePresenter, which calls the three providers and passes their results to the
 * module's providePresenter. The module's answer must be non-null. This class keeps no instance of
 * its own, so repeated get calls reach the module every time.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor;

import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClipboardMonitorPresenterModule_ProvideClipboardMonitorPresenter$app_releaseFactory
		implements Factory<ClipboardMonitorContract.Presenter> {

	private final ClipboardMonitorPresenterModule module;
	/**
	 * Providers are held unread; they are called only inside providePresenter, once per get.
	 */
	private final Provider<ClipboardMonitorContract.View> viewProvider;
	private final Provider<DataSource> dataSourceProvider;
	private final Provider<BaseSchedulerProvider> schedulerProvider;

	public ClipboardMonitorPresenterModule_ProvideClipboardMonitorPresenter$app_releaseFactory(ClipboardMonitorPresenterModule module,
                                                                                              Provider<ClipboardMonitorContract.View> viewProvider,
                                                                                              Provider<DataSource> dataSourceProvider,
                                                                                              Provider<BaseSchedulerProvider> schedulerProvider) {
		this.module = module;
		this.viewProvider = viewProvider;
		this.dataSourceProvider = dataSourceProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public ClipboardMonitorContract.Presenter get() {
		return providePresenter();
	}

	/**
	 * Static factory that builds the same object as the constructor from the same four arguments.
	 */
	public static ClipboardMonitorPresenterModule_ProvideClipboardMonitorPresenter$app_releaseFactory create(ClipboardMonitorPresenterModule module,
                                                                                                             Provider<ClipboardMonitorContract.View> viewProvider,
                                                                                                             Provider<DataSource> dataSourceProvider,
                                                                                                             Provider<BaseSchedulerProvider> schedulerProvider) {
		return new ClipboardMonitorPresenterModule_ProvideClipboardMonitorPresenter$app_releaseFactory(module, viewProvider, dataSourceProvider, schedulerProvider);
	}

	public ClipboardMonitorContract.Presenter providePresenter() {
		// The providers are called in argument order: view, data source, scheduler. A null
		// presenter from the module makes checkNotNull throw NullPointerException with the message
		// below rather than returning null.
		return Preconditions.checkNotNull(
				module.providePresenter(viewProvider.get(), dataSourceProvider.get(), schedulerProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
