/*
 * Sets an analytics activity's presenter field directly, typed so the presenter matches the
 * activity's presenter parameter.
 */
package com.kizitonwose.urlmanager.feature.analytics.base;

public final class BaseAnalyticsActivity_MembersInjector<P extends BaseAnalyticsContract.Presenter> {

	public static <P extends BaseAnalyticsContract.Presenter> void injectPresenter(BaseAnalyticsActivity<P> instance, P presenter) {
		instance.presenter = presenter;
	}

}
