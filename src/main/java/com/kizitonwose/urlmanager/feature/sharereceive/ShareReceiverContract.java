package com.kizitonwose.urlmanager.feature.sharereceive;

import com.kizitonwose.urlmanager.base.BasePresenter;
import com.kizitonwose.urlmanager.feature.expandscan.ScanResult;

/**
 * Specifies the contract between the view and the presenter.
 */
public interface ShareReceiverContract {

    interface View {

        void showLoading(boolean show);

        void showUrl(String url);

        void showShortUrl(String url);

        void showError(String error);

        void showWarning(String warning);

        void showSavedDialog();

        void showNotFound();

        void showSignIn();

        void setRetryVisible(boolean visible);

        void setShareEnabled(boolean visible);

        void finishScreen();

        void showScanResult(ScanResult result);
    }

    /**
     * checkIfSupportedShortUrlDomain takes the link as a plain string, unlike ShortenContract,
     * which takes a Provider value plus a Structure.
     */
    interface Presenter extends BasePresenter {

        void processUrl(String url);

        void processSharedText(String text, String subject);

        /**
         * checkUrl and shareOptionSelected both take the URL as an argument instead of reading presenter
         * state.
         */
        void checkUrl(String url);

        void saveLink();

        void checkIfSupportedShortUrlDomain(String url);

        void shareOptionSelected(String url);
    }
}
