/*
 * Static setters that fill a clipboard monitor service's notification manager, clipboard manager
 * and data source fields by direct assignment. The field names notifManager and source differ from
 * the parameter names, so a rename must change both.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor;

import android.app.NotificationManager;
import android.content.ClipboardManager;

import com.kizitonwose.urlmanager.data.source.DataSource;

public final class ClipboardMonitorService_MembersInjector {

	public static void injectNotificationManager(ClipboardMonitorService instance, NotificationManager notificationManager) {
		instance.notifManager = notificationManager;
	}

	public static void injectClipboardManager(ClipboardMonitorService instance, ClipboardManager clipboardManager) {
		instance.clipboardManager = clipboardManager;
	}

	public static void injectDataSource(ClipboardMonitorService instance, DataSource dataSource) {
		instance.source = dataSource;
	}

}
