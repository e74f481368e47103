package com.kizitonwose.urlmanager.feature.widget;

import com.kizitonwose.urlmanager.base.BasePresenter;

public interface WidgetSettingsContract {

    interface View {

        void showWidgetTitle(String widgetTitle);

        void finishScreen();

        void showError(String error);
    }

    interface Presenter extends BasePresenter {

        /**
         * highClickCount is passed as a String, so this contract does not restrict it to numbers.
         */
        void saveSetting(int widgetId, String highClickCount);

        void selectTheme(int themeId);
    }
}
