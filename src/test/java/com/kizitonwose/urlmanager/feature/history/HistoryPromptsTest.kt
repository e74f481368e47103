/*
 * Robolectric tests that launch the history screen again and again and check which dialogs appear
 * over it: the rating prompt, the help tip and the changelog. Each test starts from AppUi.freshApp
 * and ends with AppUi.closeAll. Pref counters and flags are written directly beforehand, so the
 * app sits just short of a threshold and one or two visits cross it. The visit helper returns the
 * texts of every dialog showing after one launch, and the tests check those texts for a dialog's
 * own string.
 */
package com.kizitonwose.urlmanager.feature.history

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.AppUi
import com.kizitonwose.urlmanager.AppUi.waitUntil
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.model.Link
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** What the history screen asks or tells as it is visited: the rating prompt, the help tip, the changelog. */
@RunWith(RobolectricTestRunner::class)
class HistoryPromptsTest {

    @After
    fun tearDown() = AppUi.closeAll()

    @Before
    fun setUp() = AppUi.freshApp()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The texts of the dialogs showing over a new visit of the history screen. */
    private fun visit(): List<String> {
        // Clearing the recorded dialogs first means the texts come only from this launch; without
        // it, a dialog left showing from an earlier visit would be counted again.
        ShadowDialog.reset()
        AppUi.launch(HistoryActivity::class.java)
        // Only dialogs still showing count, and the texts of all their views are merged into one
        // flat list.
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { AppUi.texts(it.window!!.decorView) }
    }

    @Test
    fun ratingPromptAfterFiveVisitsAndThreeActionsUntilAnswered() {
        // Both counters start at three, so the first visit below gets no prompt and the second one
        // does.
        Pref.historyPageOpenCount = 3
        Pref.shareShortenCount = 3
        assertFalse(visit().contains(app.getString(R.string.rate_description)))
        assertTrue(visit().contains(app.getString(R.string.rate_description)))

        // "Later" asks again only after five more visits and three more actions than before
        AppUi.press(DialogAction.NEGATIVE)
        // Thirteen more actions leave the visit count as the only gate, so the test expects nine
        // quiet visits and the prompt on the tenth.
        Pref.shareShortenCount += 13
        repeat(9) { assertFalse(visit().contains(app.getString(R.string.rate_description))) }
        assertTrue(visit().contains(app.getString(R.string.rate_description)))

        AppUi.press(DialogAction.POSITIVE)
        // Answering yes starts a view of the market details page for the app's own package name.
        assertEquals("market://details?id=${app.packageName}", org.robolectric.Shadows.shadowOf(app).nextStartedActivity.dataString)
        // Once answered yes, the prompt does not return on the next visit.
        assertFalse(visit().contains(app.getString(R.string.rate_description)))
    }

    @Test
    fun helpTipShowsOverTheFirstSavedLinksUntilTurnedOff() {
        // The tip needs both the flag and at least one saved link to show.
        Pref.shouldShowHistoryHelp = true
        AppUi.saveLinks(Link("https://is.gd/tip123", "http://example.com/tip"))
        AppUi.launch(HistoryActivity::class.java)
        // The tip appears after the launch returns, so the test waits for any dialog to be
        // showing.
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing } }
        assertEquals(app.getString(R.string.title_hint), AppUi.dialog().titleView.text.toString())
        // Picking the first item of the tip dialog clears the flag, so it will not show again.
        AppUi.pick(0)
        assertFalse(Pref.shouldShowHistoryHelp)
    }

    @Test
    fun changelogShowsOncePerVersionAndNoHelpTipOverIt() {
        // An older stored changelog version makes the next visit show the changelog.
        Pref.lastChangelogVersion = "4.0.1"
        Pref.shouldShowHistoryHelp = true
        AppUi.saveLinks(Link("https://is.gd/tip123", "http://example.com/tip"))
        assertTrue(visit().contains(app.getString(R.string.changelog_dialog_close)))
        // After the pause the list has loaded, yet only the changelog dialog is showing, so the
        // help tip is held back while it is open.
        Thread.sleep(800); AppUi.idle()  // the list has loaded by now
        assertEquals(listOf(app.getString(R.string.menu_changelog)),
                ShadowDialog.getShownDialogs().filter { it.isShowing }.map { (it as MaterialDialog).titleView.text.toString() })
        // The first visit stored the current version, so a second visit shows no changelog.
        assertFalse(visit().contains(app.getString(R.string.changelog_dialog_close)))
    }
}
