/*
 * Runs the clipboard monitor service the way the system would. boot sends ACTION_BOOT_COMPLETED,
 * takes the service intent the boot receiver started from the shadow application and gives it to
 * Robolectric's service controller, and copy sets the primary clip so that the running service
 * reacts. Tests then read what the service did: the activity it started, the notification it
 * posted, the toast and the vibration length. Each test starts with blocked.org on the
 * ignored-hosts list. Preference changes made between copies apply to the next copy, as the
 * timeout step shows.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.preference.PreferenceManager
import com.kizitonwose.urlmanager.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The clipboard monitor as the system runs it: started after boot, fed by copies from other apps. */
@RunWith(RobolectricTestRunner::class)
class ClipboardMonitorServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads the default preferences from the current application.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        FreshApp.reset()
        // Uses the same JSON array string format that the chooser screen writes when a host is
        // ignored.
        prefs.edit().putString("ignored_domains_pref", "[\"blocked.org\"]").commit()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Boots the device: the boot receiver starts the service, which the system then creates. */
    private fun boot(): ClipboardMonitorService? {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The broadcast reaches its receiver only when the main looper runs.
        idle()
        // Null means no service was started, which is the outcome the disabled-monitor check
        // expects.
        val started = shadowOf(app).nextStartedService ?: return null
        assertEquals(ClipboardMonitorService::class.java.name, started.component!!.className)
        // create then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1, as the system would after startService.
        return Robolectric.buildService(ClipboardMonitorService::class.java, started).create().startCommand(0, 1).get()
    }

    /**
     * The label defaults to something other than the app's package name; passing the package name
     * makes the clip look like one the app set itself.
     */
    private fun copy(text: String, label: String = "browser") {
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        idle()
    }

    @Test
    fun copiedLinksOnNewHostsOpenTheChooser() {
        boot()
        // Only two links should reach the chooser: the is.gd link and the blocked.org link are
        // dropped, the repeated example.com link is counted once, and the trailing period is cut
        // from the example.net link.
        copy("Read http://example.com/articles/one, then https://is.gd/abcdef and www.blocked.org/page/long, " +
                "http://example.com/articles/one again and https://www.example.net/docs/intro.")

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(ClipboardMonitorActivity::class.java.name, chooser.component!!.className)
        // Finds the single ArrayList extra without depending on the key it is stored under.
        val links = chooser.extras!!.keySet().mapNotNull { chooser.extras!!.get(it) as? ArrayList<*> }.single()
        assertEquals(listOf("http://example.com/articles/one", "https://www.example.net/docs/intro"), links)
        // With the default feedback setting, a copy that opens the chooser also vibrates for 50
        // ms.
        assertEquals(50L, shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)
    }

    @Test
    fun notificationFollowsTimeoutAndFeedbackSettings() {
        // With these values no chooser opens; a notification and a toast both say "2 URLs copied",
        // and the notification is gone after 11 simulated seconds.
        prefs.edit().putString("monitor_action", "1").putString("notification_timeout", "0").putString("monitor_feedback", "2").commit()
        boot()
        copy("http://example.com/articles/one http://example.org/some/path")

        assertNull(shadowOf(app).nextStartedActivity)
        val posted = shadowOf(notifications).getNotification(4593)
        assertEquals("2 URLs copied", shadowOf(posted).contentTitle)
        assertEquals("2 URLs copied", ShadowToast.getTextOfLatestToast())
        // idleFor advances the looper clock, so delayed removals run without the test actually
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertNull(shadowOf(notifications).getNotification(4593))

        // A copy with nothing new takes the notification away at once
        prefs.edit().putString("notification_timeout", "9").commit()
        // An unseen link brings the notification back, and it stays because the new timeout value
        // is in place.
        copy("http://example.org/some/other")
        assertTrue(shadowOf(notifications).getNotification(4593) != null)
        copy("https://is.gd/abcdef")
        assertNull(shadowOf(notifications).getNotification(4593))
    }

    @Test
    fun ownClipsShortPathsAndADisabledMonitorAreLeftAlone() {
        // Even with this strictness value, the /short path is skipped while the longer path opens
        // the chooser.
        prefs.edit().putString("url_strictness", "0").commit()
        boot()
        // Labelled with the app's own package name, so the service ignores this clip despite its
        // long path.
        copy("http://example.com/articles/one-two-three-four", label = app.packageName)
        copy("http://example.com/short")
        assertNull(shadowOf(app).nextStartedActivity)
        copy("http://example.com/articles/one-two-three-four")
        assertTrue(shadowOf(app).nextStartedActivity != null)

        // With the monitor turned off, booting starts no service, so boot returns null.
        prefs.edit().putBoolean("enable_monitor", false).commit()
        assertNull(boot())
    }
}
