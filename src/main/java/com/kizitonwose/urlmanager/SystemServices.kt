/*
 * Shorthands for two system services; the cast throws if getSystemService returns null or another
 * type.
 */
package com.kizitonwose.urlmanager

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context

fun Context.notificationManager() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

fun Context.clipboardManager() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
