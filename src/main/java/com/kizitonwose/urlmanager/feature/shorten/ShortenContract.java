package com.kizitonwose.urlmanager.feature.shorten;

import com.kizitonwose.urlmanager.base.BasePresenter;
import com.kizitonwose.urlmanager.model.YourlsProvider;
import com.kizitonwose.urlmanager.utils.Provider;
import com.kizitonwose.urlmanager.utils.Structure;

import java.util.ArrayList;

/**
 * Specifies the contract between the view and the presenter.
 */
public interface ShortenContract {

    interface View {

        void showProviders(ArrayList<YourlsProvider> providers);

        void showLoading(boolean show);

        void showNoNetworkError();

        void showErrorMessage(String message);

        /**
         * This Provider is com.kizitonwose.urlmanager.utils.Provider, not the
         * javax.inject.Provider used by the factories.
         */
        void showServiceResult(Provider provider, String result);

        void showTryAgainError();

    }

    interface Presenter extends BasePresenter {

        /**
         * Takes everything in one call: the long URL, provider, structure, a custom alias and a
         * YourlsProvider.
         */
        void shortenUrl(String longUrl, Provider provider, Structure structure, String alias, YourlsProvider yourlsProvider);

    }
}
