/*
 * Watches the system clipboard from a started service and, when a copied plain-text or HTML clip
 * holds web URLs, either opens ClipboardMonitorActivity at once or posts an ongoing notification
 * that opens it, then gives optional vibration or toast feedback. onCreate injects dependencies
 * and then registers the clip listener, and onDestroy removes it along with any pending
 * notification-removal callback. Clip text flows through getUrlsFromText, which matches
 * Patterns.WEB_URL, trims trailing dots and commas, and filters by isValidUrl's strictness and by
 * the ignored hosts. Four string-valued preferences are reread on every clip change and choose the
 * behaviour. The companion start and stop wrap startService, or startForegroundService on Oreo and
 * later, which pairs with the startForeground call in onCreate.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.util.Patterns
import android.widget.Toast
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.extractHost
import com.kizitonwose.urlmanager.getPreferencesName
import com.kizitonwose.urlmanager.getVibrator
import com.kizitonwose.urlmanager.base.UrlManagerApp
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.utils.Version
import dagger.android.AndroidInjection
import java.net.MalformedURLException
import java.net.URL
import javax.inject.Inject

class ClipboardMonitorService : Service() {
    @Inject lateinit var clipboardManager: ClipboardManager
    @Inject lateinit var notifManager: NotificationManager
    @Inject lateinit var source: DataSource

    /**
     * Set to the text of each clip that passes the MIME and origin checks.
     */
    private var copiedText = ""
    /**
     * Handler() binds to the Looper of the thread that first touches this lazy value.
     */
    private val notifRemovalHandler by lazy { Handler() }
    /**
     * Cancels the same notification id that the listener posts, so a timeout removes exactly the
     * URL notification.
     */
    private val removeNotifRunnable = Runnable {
        notifManager.cancel(4593)
    }

    /**
     * Binding is refused; the service runs only while started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // A service launched with startForegroundService must call startForeground soon after, or
        // the system stops it.
        if (Version.instance.isAtLeastOreo())
            startForeground(9185, NotificationCompat.Builder(this, "service_running_channel").build())

        // Injection must come before registering the listener, since clipboardManager is lateinit
        // and reading it earlier throws.
        AndroidInjection.inject(this)
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener)
        // Drops a pending timeout so the runnable does not fire after the service is gone.
        notifRemovalHandler.removeCallbacks(removeNotifRunnable)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, so monitoring
        // resumes.
        return Service.START_STICKY
    }

    /**
     * Built during construction, before onCreate registers it; it reads clipboardManager only when
     * invoked.
     */
    private val clipChangedListener = object : ClipboardManager.OnPrimaryClipChangedListener {
        override fun onPrimaryClipChanged() {
            val clip = clipboardManager.primaryClip!!
            if (!clip.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                    && !clip.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))
                return

            // Ignore clips copied by this app or while the app is in the foreground
            if (clip.description.label == packageName || UrlManagerApp.isInForeground)
                return
            // Only the first clip item is read; coerceToText turns HTML or other content into
            // plain text.
            val text = clip.getItemAt(0).coerceToText(this@ClipboardMonitorService)
                    .toString().apply { copiedText = this }
            val urls = getUrlsFromText(text)

            // A clip without URLs removes any earlier URL notification, so it no longer points at
            // older text.
            if (urls.isEmpty()) notifManager.cancel(4593)
            else {
                val activityIntent = ClipboardMonitorActivity.createIntent(this@ClipboardMonitorService, text, urls)
                // Action preference: 0 opens the activity directly and 1 posts a notification; any
                // other value shows neither, though feedback still runs.
                when (getActionPref()) {
                    0 -> startActivity(activityIntent)
                    1 -> {
                        val inboxStyle = NotificationCompat.InboxStyle()
                        urls.forEach { inboxStyle.addLine(it) }
                        // Request code 0 with FLAG_UPDATE_CURRENT makes each new clip replace the
                        // extras of the one PendingIntent, so the tap and the action both open the
                        // latest text.
                        val pendingIntent = PendingIntent.getActivity(this@ClipboardMonitorService, 0, activityIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT)
                        // Ongoing and not auto-cancelled, so a tap leaves it in place; it goes
                        // only via the timeout runnable or a later clip with no URLs.
                        val builder = NotificationCompat.Builder(this@ClipboardMonitorService, "url_copied_channel")
                                .setContentTitle(resources.getQuantityString(R.plurals.url_plural, urls.size, urls.size))
                                .setContentText(if (urls.size > 1) getString(R.string.tap_to_see) else urls[0])
                                .setStyle(inboxStyle)
                                .setAutoCancel(false)
                                .setOngoing(true)
                                .setPriority(Notification.PRIORITY_DEFAULT)
                                .setContentIntent(pendingIntent)
                                .addAction(R.drawable.ic_edit_white_24dp, getString(R.string.shorten_btn_text).toLowerCase(), pendingIntent)
                                .setSubText(resources.getQuantityString(R.plurals.url_plural, urls.size, urls.size))
                                .setSmallIcon(R.drawable.ic_notification)

                        notifManager.notify(4593, builder.build())
                        // Clears the previous clip's timer first, so it cannot remove this newer
                        // notification early.
                        notifRemovalHandler.removeCallbacks(removeNotifRunnable)
                        // Timeout preference 0 to 5 maps to 10 s, 30 s, 1 min, 5 min, 10 min and
                        // 30 min; the default "2" gives 60,000 ms, and any other value schedules
                        // nothing, so the notification stays.
                        when (getTimeoutPref()) {
                            0 -> notifRemovalHandler.postDelayed(removeNotifRunnable, 10 * 1000L)
                            1 -> notifRemovalHandler.postDelayed(removeNotifRunnable, 30 * 1000L)
                            2 -> notifRemovalHandler.postDelayed(removeNotifRunnable, 60 * 1000L)
                            3 -> notifRemovalHandler.postDelayed(removeNotifRunnable, 5 * 60 * 1000L)
                            4 -> notifRemovalHandler.postDelayed(removeNotifRunnable, 10 * 60 * 1000L)
                            5 -> notifRemovalHandler.postDelayed(removeNotifRunnable, 30 * 60 * 1000L)
                        }
                    }
                }
                // Feedback preference: 1 (the default) vibrates for 50 ms, 2 shows a toast with
                // the URL count, anything else gives none.
                when (getFeedbackPref()) {
                    1 -> getVibrator(this@ClipboardMonitorService).vibrate(50)
                    2 -> {
                        val message = resources.getQuantityString(R.plurals.url_plural, urls.size, urls.size)
                        Toast.makeText(this@ClipboardMonitorService, message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Returns the kept URLs in the order they appear in the text.
     */
    private fun getUrlsFromText(text: String): List<String> {
        val urls = mutableListOf<String>()
        // A URL is kept only if no ignored host is its host, so every URL on a known host is
        // dropped. Exact duplicates are skipped, but two different URLs on the same new host are
        // both kept.
        val ignoredHosts = source.getIgnoredHosts()
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            var url = matcher.group()
            // There's a chance that a url will include a trailing comma or full
            // stop within it. This ignores and removes the comma or full stop.
            while (url.endsWith(".") || url.endsWith(",")) {
                url = url.substring(0, url.length - 1)
            }
            if (isValidUrl(url) && !urls.contains(url)) {
                val host = url.extractHost()
                // Both sides pass through extractHost, so stored entries compare in the same form
                // as the URL's host.
                val newHost = ignoredHosts.none { it.extractHost() == host }

                //Only add the url if its host is not one of the ignored hosts
                if (newHost) urls.add(url)
            }
        }
        return urls
    }

    private fun isValidUrl(url: String): Boolean {
        val parsedUrl = try {
            URL(if (url.toLowerCase().startsWith("http")) url else "http://$url")
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        }

        parsedUrl?.file?.let {
            return when (getStrictnessPref()) {
                0 -> it.length >= 20 && parsedUrl.host.length >= 5
                1 -> it.length >= 8
                2 -> it.length >= 1
                else -> false
            }
        }
        // Reached when parsing failed.
        return false
    }

    /**
     * Reread on every call; multi-process mode makes changes written by another process visible.
     */
    private fun getPreferences() = getSharedPreferences(this.getPreferencesName(), Context.MODE_MULTI_PROCESS)
    /**
     * Values are stored as strings and parsed to Int, so a non-numeric value throws
     * NumberFormatException.
     */
    private fun getActionPref() = getPreferences().getString(getString(R.string.monitor_action_pref_key), "0").toInt()
    private fun getTimeoutPref() = getPreferences().getString(getString(R.string.notification_timeout_pref_key), "2").toInt()
    private fun getFeedbackPref() = getPreferences().getString(getString(R.string.monitor_feedback_pref_key), "1").toInt()
    private fun getStrictnessPref() = getPreferences().getString(getString(R.string.url_strictness_pref_key), "1").toInt()

    companion object {
        /**
         * Launches the [ClipboardMonitorService].
         */
        @SuppressLint("NewApi")
        fun start(context: Context): ComponentName? = if (Version.instance.isAtLeastOreo())
            // The NewApi lint is suppressed because this call is reached only after the Oreo
            // check.
            context.startForegroundService(Intent(context, ClipboardMonitorService::class.java))
        else context.startService(Intent(context, ClipboardMonitorService::class.java))

        /**
         * Stops the [ClipboardMonitorService].
         */
        fun stop(context: Context) {
            // Stopping runs onDestroy, which unregisters the clipboard listener.
            context.stopService(Intent(context, ClipboardMonitorService::class.java))
        }
    }
}
