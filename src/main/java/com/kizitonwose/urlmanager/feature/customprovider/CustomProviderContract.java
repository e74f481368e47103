package com.kizitonwose.urlmanager.feature.customprovider;

import com.kizitonwose.urlmanager.base.BasePresenter;
import com.kizitonwose.urlmanager.model.YourlsProvider;

import java.util.ArrayList;

/**
 * View and presenter pair for the custom provider screen. The presenter reaches the view only
 * through these methods.
 */
public interface CustomProviderContract {

    interface View {

        void showLoading();

        void hideLoading();

        void showProviders(ArrayList<YourlsProvider> links);

        void showProvider(YourlsProvider linkResponse);

        void showDeleteError();

        void showEmptyState();

        void finishEditing();
    }

    interface Presenter extends BasePresenter {

        void addProvider(YourlsProvider linkResponse);

        void editProvider(YourlsProvider linkResponse);

        void selectProvider(YourlsProvider linkResponse);

        void deleteProvider(YourlsProvider customLink);

        void loadProviders();
    }
}
