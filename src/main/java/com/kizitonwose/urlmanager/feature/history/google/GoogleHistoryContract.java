package com.kizitonwose.urlmanager.feature.history.google;

import android.content.Intent;

import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryContract;
import com.kizitonwose.urlmanager.model.GoogleHiddenLink;
import com.kizitonwose.urlmanager.model.GoogleHistoryItem;

/**
 * Adds view hooks only the Google history needs: launching an Intent, and showing the Play
 * Services error dialog for a status code.
 */
public interface GoogleHistoryContract {

    interface View extends BaseHistoryContract.View<GoogleHistoryItem, GoogleHiddenLink> {

        void openIntent(Intent intent);

        void showPlayServicesError(int statusCode);

    }

    interface Presenter extends BaseHistoryContract.Presenter<GoogleHistoryItem, GoogleHiddenLink> {

    }
}
