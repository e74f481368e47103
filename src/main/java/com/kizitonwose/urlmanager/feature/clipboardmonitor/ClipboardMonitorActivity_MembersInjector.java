/*
 * Static setters that write a notification manager and a presenter straight into a clipboard
 * monitor activity's fields, with no checks.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor;

import android.app.NotificationManager;

public final class ClipboardMonitorActivity_MembersInjector {

    public static void injectNotificationManager(ClipboardMonitorActivity instance, NotificationManager notificationManager) {
        instance.notificationManager = notificationManager;
    }

	public static void injectPresenter(ClipboardMonitorActivity instance, ClipboardMonitorContract.Presenter presenter) {
		instance.presenter = presenter;
	}

}
