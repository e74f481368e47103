/*
 * Pairs a local history view and presenter, each extending the base history contract with Link for
 * both type parameters; the presenter deletes links and handles analytics requests for short URLs
 * whose provider is unknown.
 */
package com.kizitonwose.urlmanager.feature.history.local;

import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryContract;
import com.kizitonwose.urlmanager.model.Link;

public interface LocalHistoryContract {

    interface View extends BaseHistoryContract.View<Link, Link> {

        void showResolveProviderProgress(boolean show);

        void showError(String shortUrl);

        void openBitlyAnalytics(String shortUrl);
    }

    interface Presenter extends BaseHistoryContract.Presenter<Link, Link> {

        void deleteLink(Link link);

        void analyticsRequestedForUnknownProvider(String shortUrl);
    }
}
