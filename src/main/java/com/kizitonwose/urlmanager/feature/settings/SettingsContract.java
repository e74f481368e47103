package com.kizitonwose.urlmanager.feature.settings;

import android.content.Intent;

import com.kizitonwose.urlmanager.base.BasePresenter;

import java.util.List;

/**
 * Specifies the contract between the view and the presenter.
 */
public interface SettingsContract {

    /**
     * Besides showProgress, the view has showLoading and hideLoading as a separate pair; callers
     * choose which one to drive.
     */
    interface View {

        void showProgress(boolean show);

        void showUrls(List<String> ids);

        void showEmptyState();

        void showSignInScreen();

        void showClipMonitorScreen();

        void showMessageResource(int stringRes);

        void showLoading();

        void hideLoading();

        void startIntentForResult(Intent intent);
    }

    /**
     * Settings are read and written by string key, and saveSetting takes the value as a string
     * too.
     */
    interface Presenter extends BasePresenter {

        void loadSetting(String key);

        void saveSetting(String key, String value);

        void loadUser();

        void toggleClipMonitor();

        void clearHistory();

    }
}
