/*
 * Robolectric tests of the history screen's list of locally saved links. Each setUp shortens three
 * links through AppUi.shortenAt, one of them a v.gd link whose long link is the is.gd stats page
 * of the first. It then saves all three and launches HistoryActivity, waiting until three rows
 * show. The tests drive search, hide and delete, the hidden-links dialog, undo, the layout switch
 * and the row actions. They check the visible rows, the two ticker counters and what
 * AppUi.savedLinks reports. Rows are matched by short link without its scheme, through clean.
 */
package com.kizitonwose.urlmanager.feature.history

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.DialogAction
import com.kizitonwose.urlmanager.AppUi
import com.kizitonwose.urlmanager.AppUi.popup
import com.kizitonwose.urlmanager.AppUi.press
import com.kizitonwose.urlmanager.AppUi.rows
import com.kizitonwose.urlmanager.AppUi.waitUntil
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.model.Link
import com.robinhood.ticker.TickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The local history tab of the launcher, on links the app saved. */
@RunWith(RobolectricTestRunner::class)
class LocalHistoryTest {

    private lateinit var activity: HistoryActivity
    /**
     * The local list is looked up by the googleHistoryList id.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.googleHistoryList)
    /**
     * The total and hidden counts, read as the text of their ticker views, in that order.
     */
    private fun counters() = listOf(R.id.totalLinksTickerView, R.id.hiddenLinksTickerView).map { activity.findViewById<TickerView>(it).text }

    private lateinit var one: String
    private lateinit var two: String
    private lateinit var three: String
    private lateinit var statsPage: String
    private val String.clean get() = substringAfter("://")

    @After
    fun tearDown() = AppUi.closeAll()

    @Before
    fun setUp() {
        AppUi.freshApp()
        one = AppUi.shortenAt("is.gd", "http://example.com/one")
        // The stats page is built from the last path segment of the first short link. This gives
        // the second link a long link containing "stats.php" for search and sharing to use.
        statsPage = "https://is.gd/stats.php?url=" + one.substringAfterLast('/')
        two = AppUi.shortenAt("v.gd", statsPage)
        three = AppUi.shortenAt("is.gd", "http://example.net/three")
        AppUi.saveLinks(Link(one, "http://example.com/one"), Link(two, statsPage), Link(three, "http://example.net/three"))
        activity = AppUi.launch(HistoryActivity::class.java)
        // Rows load asynchronously after launch, so the test waits for all three.
        waitUntil { rows(list).size == 3 }
    }

    @Test
    fun listsSearchesHidesUnhidesAndDeletesSavedLinks() {
        // Rows list the newest saved link first, the reverse of the saving order.
        assertEquals(listOf(three.clean, two.clean, one.clean), rows(list))
        assertEquals(listOf("3", "0"), counters())

        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("stats.php", false)
        // Only the second link's long link contains "stats.php", so the filtered list holds just
        // that row.
        waitUntil { rows(list) == listOf(two.clean) }
        search.collapseActionView()
        // Collapsing the search restores the full list.
        waitUntil { rows(list).size == 3 }

        // With "hide instead of delete" on, deleting hides the link
        Pref.hideLocal = true
        // popup opens the row's menu and chooses delete; the positive button confirms it.
        popup(list, two.clean, R.id.deletePopUp)
        press(DialogAction.POSITIVE)
        // The hidden link leaves the list but stays in the total, so the counters read three total
        // and one hidden.
        assertEquals(listOf(three.clean, one.clean), rows(list))
        assertEquals(listOf("3", "1"), counters())
        // Saved links come back in storage order (one, two, three), so the middle flag belongs to
        // the second link.
        assertEquals(listOf(false, true, false), AppUi.savedLinks().map { it.isHidden })

        // Swiping it away in the hidden links dialog unhides it
        shadowOf(activity).clickMenuItem(R.id.action_show_hidden)
        // Swiping away the first entry of the hidden-links dialog unhides it.
        AppUi.swipeHidden(0)
        waitUntil { rows(list).size == 3 }
        assertEquals(listOf("3", "0"), counters())
        assertEquals(listOf(false, false, false), AppUi.savedLinks().map { it.isHidden })

        Pref.hideLocal = false
        popup(list, one.clean, R.id.deletePopUp)
        press(DialogAction.POSITIVE)
        // With hiding off the delete removes the link from storage, which finishes asynchronously,
        // so the test waits for it.
        waitUntil { AppUi.savedLinks().size == 2 }
        assertEquals(listOf(three.clean, two.clean), rows(list))
        assertEquals(listOf("2", "0"), counters())

        // Undo stores the deleted link again
        activity.window.decorView.findViewById<View>(android.support.design.R.id.snackbar_action).performClick()
        waitUntil { rows(list).size == 3 }
        assertEquals(listOf("3", "0"), counters())
        assertEquals(3, AppUi.savedLinks().size)
    }

    @Test
    fun linksShownAgainAfterTheProcessDiesCanStillBeDeleted() {
        // Rows rebuilt in a recreated activity must still carry what the delete needs.
        activity = AppUi.relaunchAfterProcessDeath(activity)
        waitUntil { rows(list).size == 3 }
        popup(list, one.clean, R.id.deletePopUp)
        press(DialogAction.POSITIVE)
        waitUntil { AppUi.savedLinks().size == 2 }
    }

    @Test
    fun theMenuSwitchesTheRowsBetweenListAndGrid() {
        // The first row's left margin tells the layouts apart: zero in the list and positive in
        // the grid.
        fun margin() = (list.getChildAt(0).layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        assertEquals(0, margin())
        shadowOf(activity).clickMenuItem(R.id.action_layout)
        // Switching the layout recreates the activity, so the latest launched instance replaces
        // the old reference.
        AppUi.idle()
        activity = AppUi.launched.last().get() as HistoryActivity
        waitUntil { rows(list).size == 3 }
        assertTrue(margin() > 0)
    }

    @Test
    fun rowActionsCopyShareOpenAndShowStatistics() {
        // Tapping the short link copies the short link, and long-pressing the long link copies the
        // long link.
        AppUi.row(list, two.clean).findViewById<android.view.View>(R.id.shortLinkListText).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(two, clipboard.primaryClip!!.getItemAt(0).text)
        AppUi.row(list, two.clean).findViewById<android.view.View>(R.id.longLinkListText).performLongClick()
        assertEquals(statsPage, clipboard.primaryClip!!.getItemAt(0).text)

        popup(list, two.clean, R.id.sharePopUp)
        AppUi.pick(0)
        // Sharing starts a chooser, and the share intent sits inside it under EXTRA_INTENT.
        val plain = AppUi.started(activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals(two, plain.getStringExtra(Intent.EXTRA_TEXT))

        // With share_page_title set, the shared text becomes the long link's page title, a
        // newline, then the short link. The title is fetched asynchronously, hence the wait.
        AppUi.prefs().edit().putBoolean("share_page_title", true).commit()
        popup(list, two.clean, R.id.sharePopUp)
        AppUi.pick(0)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val titled = AppUi.started(activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("is.gd statistics\n$two", titled.getStringExtra(Intent.EXTRA_TEXT))

        popup(list, two.clean, R.id.sharePopUp)
        // The second share option shares a QR code image, and the resolver reports its content URI
        // as PNG.
        AppUi.pick(1)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val qr = AppUi.started(activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("image/png", activity.contentResolver.getType(qr.getParcelableExtra(Intent.EXTRA_STREAM)))

        popup(list, two.clean, R.id.openPopUp)
        // Opening hands on the long link as EXTRA_TEXT.
        assertEquals(statsPage, AppUi.started(activity)!!.getStringExtra(Intent.EXTRA_TEXT))

        popup(list, two.clean, R.id.statisticsPopUp)
        // The statistics action passes the short link under the "gd.link.key" extra.
        assertEquals(two, AppUi.started(activity)!!.getStringExtra("gd.link.key"))
    }
}
