/*
 * Declares the view and presenter roles for managing custom providers: the presenter takes add,
 * edit, select, delete and new-provider requests, and answers through the view's show callbacks,
 * including rejections for names with spaces, reserved names and names that already exist.
 */
package com.kizitonwose.urlmanager.feature.customprovider;

import com.kizitonwose.urlmanager.base.BasePresenter;
import com.kizitonwose.urlmanager.model.YourlsProvider;

import java.util.ArrayList;

public interface CustomProviderContract {

    interface View {

        void showNewProvider();

        void showNameHasSpaces();

        void showProviders(ArrayList<YourlsProvider> providers);

        void showProvider(YourlsProvider provider);

        void showSaved();

        void showReservedName();

        void showNameExists();
    }

    interface Presenter extends BasePresenter {

        void addProvider(YourlsProvider provider);

        void editProvider(YourlsProvider provider);

        void selectProvider(YourlsProvider provider);

        void deleteProvider(YourlsProvider provider);

        void newProvider();
    }
}
