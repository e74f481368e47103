/*
 * Each test starts from FreshApp.reset, so Pref reports a first run. The intro is driven through
 * AppIntroBase's private pager. About entries are clicked by preference key, and the intent each
 * one starts is read from the application's shadow.
 */
package com.kizitonwose.urlmanager.feature.about

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.github.paolorotolo.appintro.AppIntroBase
import com.kizitonwose.urlmanager.FreshApp
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService
import com.kizitonwose.urlmanager.feature.donation.DonationActivity
import com.kizitonwose.urlmanager.feature.history.HistoryActivity
import com.kizitonwose.urlmanager.feature.intro.IntroActivity
import com.kizitonwose.urlmanager.feature.intro.SampleSlide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/** The first-run intro and the About screen. */
@RunWith(RobolectricTestRunner::class)
class IntroAndAboutTest {

    /**
     * Robolectric makes a new test instance per test, so this is the Application of the running
     * test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = FreshApp.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The pager is private in AppIntroBase, so it is read through reflection.
     */
    private fun pager(intro: IntroActivity) =
            AppIntroBase::class.java.getDeclaredField("pager").apply { isAccessible = true }.get(intro) as ViewPager

    /** The header and text of the intro's last slide, once the pager has reached it. */
    private fun lastSlide(intro: IntroActivity): View {
        // Idling first lets the fragment for the new page attach. The slide is then picked by its
        // slideNumber argument of 6, the last of six.
        idle()
        return intro.supportFragmentManager.fragments.filterIsInstance<SampleSlide>()
                .single { it.arguments!!.getInt("slideNumber") == 6 }.view!!
    }

    private fun header(slide: View) = slide.findViewById<TextView>(R.id.introHeader1).text.toString()

    @Test
    fun firstRunShowsTheIntroAndStartsTheMonitor() {
        Robolectric.buildActivity(HistoryActivity::class.java).setup()
        idle()
        // Drains every activity started so far, so the intro can be found anywhere in the queue;
        // single fails if it appears twice or not at all.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val intro = started.single { it.component?.className == IntroActivity::class.java.name }
        assertEquals(ClipboardMonitorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The first run also seeds the ignored-domains list, stored as a JSON array string.
        assertEquals("[\"google.com\",\"youtube.com\",\"facebook.com\",\"twitter.com\"]", Pref.ignoredDomainsString)

        val activity = Robolectric.buildActivity(IntroActivity::class.java, intro).setup().get()
        val pager = pager(activity)
        assertEquals(6, pager.adapter!!.count)
        // With six slides, skipping lands on index 5, the last, and clears the first-run flag.
        activity.onSkipPressed(null)
        assertEquals(5, pager.currentItem)
        assertEquals(app.getString(R.string.howToUseAppTitle), header(lastSlide(activity)))
        assertFalse(Pref.isFirstAppRun)

        // Back leaves the intro open; only Done finishes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onDonePressed(null)
        assertTrue(activity.isFinishing)

        // Later, the same slide tells how the app works, and its icon leads to the rating page
        val again = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // Jumping straight to index 5 skips the earlier slides; on this later run the last slide
        // has a different header.
        pager(again).currentItem = 5
        val slide = lastSlide(again)
        assertEquals(app.getString(R.string.howAppWorksTitle), header(slide))
        slide.findViewById<View>(R.id.app_icon_intro).performClick()
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun aboutOffersEachEntry() {
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        // A resolvable app for SENDTO mailto:, so the contact entry has a target to start.
        shadowOf(app.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" }
        })
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        idle()
        val screen = about.supportFragmentManager.fragments.filterIsInstance<AboutFragment>().single()
        // Each click idles the looper and then takes the next started activity, or null when the
        // click started none.
        fun click(key: Int): Intent? {
            screen.findPreference(app.getString(key)).performClick()
            idle()
            return shadowOf(app).nextStartedActivity
        }

        assertEquals("Version 4.0.2", screen.findPreference(app.getString(R.string.pref_key_version)).summary)
        // The version entry starts no activity and opens the changelog dialog instead.
        assertEquals(null, click(R.string.pref_key_version))
        assertEquals(app.getString(R.string.menu_changelog), (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text.toString())
        assertEquals(IntroActivity::class.java.name, click(R.string.pref_key_tutorial)!!.component!!.className)
        assertEquals(DonationActivity::class.java.name, click(R.string.pref_key_donation)!!.component!!.className)
        assertEquals(Uri.parse("mailto:"), click(R.string.pref_key_contact)!!.data)
        assertEquals(Uri.parse("https://docs.example/privacy-policy"), click(R.string.pref_key_privacy_policy)!!.data)
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), click(R.string.pref_key_rate_app)!!.data)

        // The open-source and WOT entries open dialogs; the licences dialog's custom view is a
        // WebView given a bundled asset.
        click(R.string.pref_key_open_source)
        val licences = (ShadowDialog.getLatestDialog() as MaterialDialog).customView as WebView
        assertEquals("file:///android_asset/open_source_licenses.html", (shadowOf(licences) as ShadowWebView).lastLoadedUrl)
        click(R.string.pref_key_wot)
        assertEquals(app.getString(R.string.wot_dialog_title), (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text.toString())
    }
}
