/*
 * Drives the clipboard monitor's link chooser under Robolectric. Each test opens the activity with
 * some copied text and the links found in it, works the latest MaterialDialog by tapping rows and
 * buttons, and then checks the clipboard, the preferences and the last toast. open drains the main
 * looper after setup so the chooser is already showing. tapItem lays out the dialog's list before
 * clicking, because an unmeasured RecyclerView has no child rows. Shortening finishes off the main
 * thread, so waitUntilFinished polls with real sleeps while idling the looper.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.FrameLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.FreshApp
import com.kizitonwose.urlmanager.R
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
import org.robolectric.shadows.ShadowToast

/** The screen the clipboard monitor opens for copied links. */
@RunWith(RobolectricTestRunner::class)
class ClipboardMonitorActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every access asks the application for the clipboard service again instead of
     * holding one from construction.
     */
    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    /**
     * The three links occur in this text in the same order as in links, so row index 0..2 lines up
     * with links[0..2]; the middle one is the link the first test leaves unselected.
     */
    private val copied = "Links: http://example.com/articles/one and http://example.org/some/path, http://example.net/third/page"
    private val links = listOf("http://example.com/articles/one", "http://example.org/some/path", "http://example.net/third/page")

    @Before
    fun setUp() {
        FreshApp.reset()
    }

    /**
     * Runs everything already queued on the main looper without moving the clock forward; delayed
     * work is not run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The links list is copied into an ArrayList for createIntent; idling afterwards lets the
     * dialog posted during setup appear before the test looks for it.
     */
    private fun open(text: String, links: List<String>): ClipboardMonitorActivity {
        val activity = Robolectric.buildActivity(ClipboardMonitorActivity::class.java,
                ClipboardMonitorActivity.createIntent(app, text, ArrayList(links))).setup().get()
        idle()
        return activity
    }

    /**
     * Always the most recent dialog, so after a long press opens a confirmation, this returns the
     * confirmation rather than the chooser.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * The dialog default is evaluated at call time, so callers that must keep clicking the chooser
     * after other dialogs appeared pass it in explicitly; index is a child index and matches the
     * adapter position only while every row fits in the 1000x2000 layout.
     */
    private fun tapItem(index: Int, long: Boolean = false, dialog: MaterialDialog = dialog()) {
        val list = dialog.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        if (long) list.getChildAt(index).performLongClick() else list.getChildAt(index).performClick()
        idle()
    }

    /**
     * Gives up after 20 seconds without failing; the assertions that follow then report what went
     * wrong, and each 50 ms sleep lets background work post its result.
     */
    private fun waitUntilFinished(activity: ClipboardMonitorActivity) {
        val end = System.currentTimeMillis() + 20000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
    }

    @Test
    fun selectedLinksAreShortenedAndPutBackOnTheClipboard() {
        val activity = open(copied, links)
        // The first copy explains the screen once
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        // Idling lets the chooser replace the explanation dialog, so the next dialog() call
        // returns the list.
        idle()
        assertEquals(links, dialog().items!!.map { it.toString() })
        // Nothing is selected yet, so the confirm button starts disabled.
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled)

        // Selects the example.com and example.net rows; row 1 stays unselected.
        tapItem(0)
        tapItem(2)
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        waitUntilFinished(activity)

        val text = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(text, Regex("Links: https://is\\.gd/\\w+ and http://example\\.org/some/path, https://is\\.gd/\\w+").matches(text))
        assertEquals(app.getString(com.kizitonwose.urlmanager.R.string.info_links_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ignoringAHostDropsItsLinksAndKeepsItIgnored() {
        // Marks the explanation as already seen, so the first dialog is the chooser itself.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_first_time_dialog", false).commit()
        val activity = open(copied, links)
        // Keeps the chooser, because each long press opens a confirmation that then becomes the
        // latest dialog.
        val list = dialog()

        tapItem(1, long = true, dialog = list)
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        assertEquals(listOf(links[0], links[2]), list.items!!.map { it.toString() })
        // The ignored host is stored as a JSON array string, the same format the service test
        // seeds.
        assertEquals("[\"example.org\"]", PreferenceManager.getDefaultSharedPreferences(app).getString("ignored_domains_pref", null))

        // Both presses use index 0, because each ignore removes a row and the rest move up: first
        // example.com, then example.net; with no rows left the screen finishes.
        listOf(0, 0).forEach {
            tapItem(it, long = true, dialog = list)
            dialog().getActionButton(DialogAction.POSITIVE).performClick()
            idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(com.kizitonwose.urlmanager.R.string.text_all_links_processed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRowThatShowedAFailureShowsALaterShortLinkInTheLinkColour() {
        val activity = open(copied, links)
        // This adapter is built here and is not connected to the activity; the activity only
        // supplies a context for inflating rows.
        val adapter = MultiItemsShortenAdapter(links.map { MultiShortenItem(it) })
        adapter.replaceItem(MultiShortenItem(links[0], null, true, false))
        adapter.replaceItem(MultiShortenItem(links[1], "https://is.gd/abc", true, true))
        // Binds the given position into a holder, a freshly created one by default, and returns
        // that row's shortLink view.
        fun bound(position: Int, holder: MultiItemsShortenAdapter.MultiShortenViewHolder = adapter.onCreateViewHolder(FrameLayout(activity), 0)) =
                holder.also { adapter.onBindViewHolder(it, position) }.itemView.findViewById<TextView>(R.id.shortLink)
        // This holder is bound to row 0 first, so it carries that row's styling into the rebind
        // below.
        val failed = adapter.onCreateViewHolder(FrameLayout(activity), 0).also { adapter.onBindViewHolder(it, 0) }
        val fresh = bound(1)
        // Rebinding the same holder to row 1 is what RecyclerView does on reuse; its colour has to
        // equal that of a freshly bound holder, so binding must undo any colour left by row 0.
        val reused = bound(1, failed)
        assertEquals("https://is.gd/abc", reused.text.toString())
        assertEquals(fresh.currentTextColor, reused.currentTextColor)
    }

    @Test
    fun linksTheServiceRefusesLeaveTheClipboardAsItWas() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_first_time_dialog", false).commit()
        // Puts known text on the clipboard first, so the test can show it was not touched.
        clipboard.text = "before"
        // A dotless host, which the shortening service refuses, as the final toast confirms.
        val activity = open("see http://nodots/abc/def", listOf("http://nodots/abc/def"))
        tapItem(0)
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        waitUntilFinished(activity)

        assertTrue(activity.isFinishing)
        // When every selected link fails, the clipboard keeps its earlier text and the all-failed
        // toast is shown.
        assertEquals("before", clipboard.text.toString())
        assertEquals(app.getString(com.kizitonwose.urlmanager.R.string.text_all_links_failed), ShadowToast.getTextOfLatestToast())
    }
}
