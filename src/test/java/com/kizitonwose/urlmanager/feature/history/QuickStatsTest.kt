/*
 * Robolectric tests of the quick statistics menu action on the history screen. ask types a link
 * into the action's input dialog and confirms it. opened waits for the started activity and
 * reports its class and the link it received. The link's host decides the analytics screen: is.gd,
 * goo.gl, j.mp, or Bitly for hosts Bitly knows. Hosts Bitly cannot resolve end in an error dialog,
 * which errorShown checks.
 */
package com.kizitonwose.urlmanager.feature.history

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.AppUi
import com.kizitonwose.urlmanager.AppUi.waitUntil
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.local.GdAnalyticsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Quick statistics: a typed short link opens the analytics screen of its service. */
@RunWith(RobolectricTestRunner::class)
class QuickStatsTest {

    private lateinit var activity: HistoryActivity

    @After
    fun tearDown() = AppUi.closeAll()

    @Before
    fun setUp() {
        AppUi.freshApp()
        activity = AppUi.launch(HistoryActivity::class.java)
    }

    private fun ask(link: String) {
        // The dialog is opened through the toolbar menu item, then its input is filled and the
        // positive button pressed.
        shadowOf(activity).clickMenuItem(R.id.action_quick_stat)
        AppUi.dialog().inputEditText!!.setText(link)
        AppUi.press(DialogAction.POSITIVE)
    }

    /** The screen started and the link it was given. */
    private fun opened(): Pair<String, String> {
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = AppUi.started(activity)!!
        // The analytics screens take their link under different keys, so whichever one is set is
        // returned.
        return intent.component!!.className to (intent.getStringExtra("link::Key") ?: intent.getStringExtra("gd.link.key"))
    }

    /**
     * True only when exactly one dialog is showing and its title is the error text.
     */
    private fun errorShown() = ShadowDialog.getShownDialogs().filter { it.isShowing }
            .map { (it as MaterialDialog).titleView.text.toString() } == listOf(activity.getString(R.string.error_occurred_text))

    @Test
    fun typedShortLinkOpensTheAnalyticsOfItsService() {
        ask("is.gd/abcdef")
        assertEquals(GdAnalyticsActivity::class.java.name to "http://is.gd/abcdef", opened())
        ask("https://goo.gl/abcdef")
        assertEquals(GoogleAnalyticsActivity::class.java.name to "https://goo.gl/abcdef", opened())
        ask("j.mp/abcdef")
        assertEquals(BitlyAnalyticsActivity::class.java.name to "http://j.mp/abcdef", opened())

        // Any other host is asked of Bitly: its users' own domains have Bitly analytics
        val pro = AppUi.bitlyShorten(AppUi.signInBitly("user${System.nanoTime()}"), "http://example.com/pro", "my${System.nanoTime()}.link")
        ask(pro)
        assertEquals(BitlyAnalyticsActivity::class.java.name to pro, opened())
        // Earlier dialogs are cleared so errorShown sees only the dialogs of the next request.
        ShadowDialog.reset()
        ask("https://sho.rt/abcdef")
        waitUntil { errorShown() }
    }

    @Test
    fun failedProviderLookupClosesItsProgressWithTheError() {
        // Not signed in to Bitly, the lookup fails
        ShadowDialog.reset()
        // Without a Bitly sign-in, an unknown host cannot be looked up and ends in the error
        // dialog.
        ask("https://sho.rt/abcdef")
        waitUntil { errorShown() }
    }
}
