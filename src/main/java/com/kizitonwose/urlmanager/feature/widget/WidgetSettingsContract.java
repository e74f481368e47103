package com.kizitonwose.urlmanager.feature.widget;

import com.kizitonwose.urlmanager.base.BasePresenter;

public interface WidgetSettingsContract {

    interface View {

        void showUrl(String url);

        void showInvalidUrl();

        void finishWithWidget(String prettyUrl);
    }

    interface Presenter extends BasePresenter {

        /**
         * A valid url is stored for the widget and drawn on it; any other text is refused.
         */
        void saveWidgetUrl(int widgetId, String url);

        void loadWidgetUrl(int widgetId);
    }
}
