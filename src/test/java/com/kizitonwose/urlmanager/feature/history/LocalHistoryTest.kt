package com.kizitonwose.urlmanager.feature.history

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import com.afollestad.materialdialogs.DialogAction
import com.kizitonwose.urlmanager.AppUi
import com.kizitonwose.urlmanager.AppUi.dialog
import com.kizitonwose.urlmanager.AppUi.popup
import com.kizitonwose.urlmanager.AppUi.press
import com.kizitonwose.urlmanager.AppUi.rows
import com.kizitonwose.urlmanager.AppUi.waitUntil
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.model.Link
import com.robinhood.ticker.TickerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The local history tab of the launcher, on links the app saved. */
@RunWith(RobolectricTestRunner::class)
class LocalHistoryTest {

    private lateinit var activity: HistoryActivity
    private val list get() = activity.findViewById<RecyclerView>(R.id.googleHistoryList)
    private fun counters() = listOf(R.id.totalLinksTickerView, R.id.hiddenLinksTickerView).map { activity.findViewById<TickerView>(it).text }

    @Before
    fun setUp() {
        AppUi.freshApp()
        AppUi.saveLinks(Link("https://is.gd/one111", "http://example.com/one", creationDate = Date(1)),
                Link("https://v.gd/two222", "http://example.org/two"), Link("https://is.gd/three3", "http://example.net/three"))
        activity = AppUi.launch(HistoryActivity::class.java)
        waitUntil { rows(list).size == 3 }
    }

    @Test
    fun listsSearchesHidesUnhidesAndDeletesSavedLinks() {
        assertEquals(listOf("is.gd/three3", "v.gd/two222", "is.gd/one111"), rows(list))
        assertEquals(listOf("3", "0"), counters())

        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("example.org", false)
        waitUntil { rows(list) == listOf("v.gd/two222") }
        search.collapseActionView()
        waitUntil { rows(list).size == 3 }

        // With "hide instead of delete" on, deleting hides the link
        Pref.hideLocal = true
        popup(list, "v.gd/two222", R.id.deletePopUp)
        press(DialogAction.POSITIVE)
        assertEquals(listOf("is.gd/three3", "is.gd/one111"), rows(list))
        assertEquals(listOf("3", "1"), counters())
        assertEquals(listOf(false, true, false), AppUi.savedLinks().map { it.isHidden })

        // Swiping it away in the hidden links dialog unhides it
        shadowOf(activity).clickMenuItem(R.id.action_show_hidden)
        val hidden = dialog().recyclerView
        AppUi.rows(hidden)
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
                .get(hidden.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        swipe.onSwiped(hidden.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        waitUntil { rows(list).size == 3 }
        assertEquals(listOf("3", "0"), counters())
        assertEquals(listOf(false, false, false), AppUi.savedLinks().map { it.isHidden })

        Pref.hideLocal = false
        popup(list, "is.gd/one111", R.id.deletePopUp)
        press(DialogAction.POSITIVE)
        waitUntil { AppUi.savedLinks().size == 2 }
        assertEquals(listOf("is.gd/three3", "v.gd/two222"), rows(list))
        assertEquals(listOf("2", "0"), counters())
    }

    @Test
    fun rowActionsCopyShareOpenAndShowStatistics() {
        AppUi.row(list, "v.gd/two222").findViewById<android.view.View>(R.id.shortLinkListText).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://v.gd/two222", clipboard.primaryClip!!.getItemAt(0).text)
        AppUi.row(list, "v.gd/two222").findViewById<android.view.View>(R.id.longLinkListText).performLongClick()
        assertEquals("http://example.org/two", clipboard.primaryClip!!.getItemAt(0).text)

        popup(list, "v.gd/two222", R.id.sharePopUp)
        AppUi.pick(0)
        val plain = AppUi.started(activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("https://v.gd/two222", plain.getStringExtra(Intent.EXTRA_TEXT))

        popup(list, "v.gd/two222", R.id.sharePopUp)
        AppUi.pick(1)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val qr = AppUi.started(activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("image/png", activity.contentResolver.getType(qr.getParcelableExtra(Intent.EXTRA_STREAM)))

        popup(list, "v.gd/two222", R.id.openPopUp)
        assertEquals("http://example.org/two", AppUi.started(activity)!!.getStringExtra(Intent.EXTRA_TEXT))

        popup(list, "v.gd/two222", R.id.statisticsPopUp)
        assertEquals("https://v.gd/two222", AppUi.started(activity)!!.getStringExtra("gd.link.key"))
    }
}
