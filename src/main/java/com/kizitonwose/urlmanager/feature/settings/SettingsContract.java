package com.kizitonwose.urlmanager.feature.settings;

import android.content.Intent;

import com.kizitonwose.urlmanager.base.BasePresenter;

import java.util.List;

/**
 * Specifies the contract between the view and the presenter.
 */
public interface SettingsContract {

    /**
     * showProgress shows or hides the progress dialog; the other methods show the provider names
     * or tell how a sign-in went.
     */
    interface View {

        void showProgress(boolean show);

        void showProviderNames(List<String> providerNames);

        void showBitlySignedIn();

        void showGoogleSignedIn();

        void showPermissionDenied();

        void showPlayServicesError(int statusCode);

        void showAuthFailed();

        void showSignedOut();

        void startIntentForResult(Intent intent);
    }

    /**
     * Signs in to Google with an account name, or to Bitly with a user name and a password; the
     * clear methods clear stored data.
     */
    interface Presenter extends BasePresenter {

        void signInGoogle(String accountName);

        void signInBitly(String username, String password);

        void clearExpandCache();

        void clearExpandHistory();

        void clearHistory();

    }
}
