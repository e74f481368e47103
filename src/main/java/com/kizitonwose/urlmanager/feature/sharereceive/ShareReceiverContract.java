package com.kizitonwose.urlmanager.feature.sharereceive;

import com.kizitonwose.urlmanager.base.BasePresenter;
import com.kizitonwose.urlmanager.feature.expandscan.ScanResult;

/**
 * Specifies the contract between the view and the presenter.
 */
public interface ShareReceiverContract {

    interface View {

        void setShortenLoading(boolean loading);

        void shareUrl(String url);

        void showShortUrl(String url);

        void showError(String error);

        void showExpandedUrl(String url);

        void showNoInternetError();

        void showNotFound();

        void showAnalyticsAction();

        void setScanLoading(boolean loading);

        void setExpandLoading(boolean loading);

        void showShareProgress();

        void showScanResult(ScanResult result);
    }

    /**
     * checkIfSupportedShortUrlDomain takes the link as a plain string, unlike ShortenContract,
     * which takes a Provider value plus a Structure.
     */
    interface Presenter extends BasePresenter {

        void expandUrl(String url);

        void shortenUrl(String url, String alias);

        /**
         * scanUrl and shareOptionSelected both take the URL as an argument instead of reading presenter
         * state.
         */
        void scanUrl(String url);

        void showLastResult();

        void checkIfSupportedShortUrlDomain(String url);

        void shareOptionSelected(String url);
    }
}
