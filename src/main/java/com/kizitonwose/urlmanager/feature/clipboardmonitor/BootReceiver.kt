/*
 * Restarts the clipboard monitoring service after the device finishes booting, but only when the
 * clip monitor preference is turned on.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.kizitonwose.urlmanager.data.source.Pref

class BootReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Pref.enableClipMonitor && intent.action == Intent.ACTION_BOOT_COMPLETED) {
            ClipboardMonitorService.start(context)
        }
    }
}
