/*
 * Injection entry points for the application object and the widget sync job, with a builder that
 * takes the Application and an AppModule before build.
 */
package com.kizitonwose.urlmanager.di;

import android.app.Application;

import com.kizitonwose.urlmanager.base.UrlManagerApp;
import com.kizitonwose.urlmanager.feature.widget.job.WidgetSyncJob;

public interface AppComponent {
    void inject(UrlManagerApp application);

    void inject(WidgetSyncJob widgetSyncJob);

    interface Builder {
        Builder application(Application application);

        Builder appModule(AppModule appModule);
        AppComponent build();
    }
}
