/*
 * Drives HistoryActivity's bottom-bar tabs for signed-in accounts through the AppUi helpers. The
 * account tabs stay blocked until sign-in; after that, the visible fragment's list pages in the
 * account's links, one link is hidden from its popup menu, and it is brought back from the hidden
 * view. Position 0 is the local tab, 1 goo.gl and 2 Bitly. Each hide or unhide is followed by a
 * ShortenCompleted post on RxBus and a wait for the row count, which is how the list is seen to
 * reload. The counters read the total and hidden ticker views.
 */
package com.kizitonwose.urlmanager.feature.history

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.kizitonwose.urlmanager.AppUi
import com.kizitonwose.urlmanager.AppUi.dialog
import com.kizitonwose.urlmanager.AppUi.popup
import com.kizitonwose.urlmanager.AppUi.press
import com.kizitonwose.urlmanager.AppUi.rows
import com.kizitonwose.urlmanager.AppUi.waitUntil
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.bus.BusMessage
import com.kizitonwose.urlmanager.utils.bus.RxBus
import com.robinhood.ticker.TickerView
import com.roughike.bottombar.BottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The goo.gl and Bitly tabs: the signed-in account's history from the stand-in services. */
@RunWith(RobolectricTestRunner::class)
class AccountHistoryTest {

    private lateinit var activity: HistoryActivity
    private val bar get() = activity.findViewById<BottomBar>(R.id.bottomBar)
    /**
     * Takes the first visible fragment, so it always points at the current tab's list.
     */
    private val list get() = activity.supportFragmentManager.fragments.first { it.isVisible }.view!!.findViewById<RecyclerView>(R.id.googleHistoryList)
    private fun counters() = listOf(R.id.totalLinksTickerView, R.id.hiddenLinksTickerView).map { activity.findViewById<TickerView>(it).text }
    private val String.clean get() = substringAfter("://")

    @After
    fun tearDown() = AppUi.closeAll()

    @Before
    fun setUp() {
        AppUi.freshApp()
        activity = AppUi.launch(HistoryActivity::class.java)
    }

    /** Selecting a tab whose account is off shows the sign-in prompt and stays on the local tab. */
    private fun assertBlocked(position: Int, message: Int) {
        // The bar has to fall back to position 0, and the sign-in prompt must show the given
        // message.
        bar.selectTabAtPosition(position)
        assertEquals(0, bar.currentTabPosition)
        assertEquals(activity.getString(message), dialog().contentView!!.text.toString())
        // Dismissed so that the next dialog() call finds a new dialog.
        dialog().dismiss()
    }

    @Test
    fun bitlyTabNeedsSignInThenPagesHidesAndUnhidesTheAccountsLinks() {
        assertBlocked(2, R.string.bitly_sign_in_message)
        // A user name unique to this run.
        val token = AppUi.signInBitly("user${System.nanoTime()}")
        // Reversed so the newest link comes first, matching the list order.
        val links = (1..55).map { AppUi.bitlyShorten(token, "http://example.com/$it") }.reversed().map { it.clean }

        // A Bitly (here j.mp) shortening selects the Bitly tab, which loads 50 links, then the rest at the end of the list
        RxBus.post(BusMessage.ShortenCompleted(Provider.JMP))
        // The bus message alone switched the tab.
        assertEquals(2, bar.currentTabPosition)
        AppUi.idle()
        // What the adapter announces keeps its count, and each page goes in just before the progress row
        val adapter = list.adapter!!
        // Follows itemCount from change notifications alone. An insert counts as misplaced unless
        // it ends just before the last row; for example, with 50 links plus the progress row,
        // adding 5 at position 50 gives 56 items, and 50 + 5 = 56 - 1.
        var announced = adapter.itemCount
        val misplaced = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) {
                announced += count
                if (start + count != adapter.itemCount - 1) misplaced += start
            }
            override fun onItemRangeRemoved(start: Int, count: Int) { announced -= count }
        })
        waitUntil { rows(list).size == 55 }
        assertEquals(links, rows(list))
        // Compared as pairs, so both the count check and the placement check fail together in one
        // message.
        assertEquals(adapter.itemCount to emptyList<Int>(), announced to misplaced)
        assertEquals(listOf("55", "0"), counters())

        // The delete popup hides the link: the total stays 55 and hidden becomes 1.
        popup(list, links[1], R.id.deletePopUp)
        press(DialogAction.POSITIVE)
        assertEquals(listOf("55", "1"), counters())
        // The reload that follows drops the hidden link from the list.
        RxBus.post(BusMessage.ShortenCompleted(Provider.BITLY))
        waitUntil { rows(list).size == 54 }
        assertEquals(links - links[1], rows(list))

        shadowOf(activity).clickMenuItem(R.id.action_show_hidden)
        // Swiping the first hidden link unhides it, and the hidden counter drops back to 0.
        AppUi.swipeHidden(0)
        assertEquals(listOf("55", "0"), counters())
        RxBus.post(BusMessage.ShortenCompleted(Provider.JMP))
        waitUntil { rows(list).size == 55 }

        // The rows, with their clicks, come back with the screen after the process dies
        activity = AppUi.relaunchAfterProcessDeath(activity)
        // The relaunched screen is sent back to the Bitly tab before its rows are checked.
        bar.selectTabAtPosition(2)
        waitUntil { rows(list).size == 55 }
        // The click count for the newest link comes back with the restored rows.
        assertEquals("0 clicks", AppUi.row(list, links[0]).findViewById<TextView>(R.id.clicksText).text)
    }

    @Test
    fun googleTabNeedsSignInThenPagesHidesAndUnhidesTheAccountsLinks() {
        assertBlocked(1, R.string.google_sign_in_message)
        val account = "user${System.nanoTime()}@example.com"
        AppUi.signInGoogle(account)
        // 31 links is fewer than the 50 the Bitly tab loads in one page.
        val links = (1..31).map { AppUi.googleShorten(account, "http://example.com/$it") }.reversed().map { it.clean }

        bar.selectTabAtPosition(1)
        waitUntil { rows(list).size == 31 }
        assertEquals(links, rows(list))
        assertEquals(listOf("31", "0"), counters())
        // goo.gl rows show a creation date.
        assertTrue(AppUi.row(list, links[0]).findViewById<TextView>(R.id.dateText).text.isNotEmpty())

        // Hides the newest link; the total stays and the hidden counter rises to 1.
        popup(list, links[0], R.id.deletePopUp)
        press(DialogAction.POSITIVE)
        assertEquals(listOf("31", "1"), counters())
        // After the reload the hidden link is gone and the rest keep their order.
        RxBus.post(BusMessage.ShortenCompleted(Provider.GOOGL))
        waitUntil { rows(list).size == 30 }
        assertEquals(links.drop(1), rows(list))

        shadowOf(activity).clickMenuItem(R.id.action_show_hidden)
        AppUi.swipeHidden(0)
        assertEquals(listOf("31", "0"), counters())
        RxBus.post(BusMessage.ShortenCompleted(Provider.GOOGL))
        waitUntil { rows(list).size == 31 }
    }
}
