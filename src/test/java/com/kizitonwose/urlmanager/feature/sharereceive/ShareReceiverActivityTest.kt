/*
 * Robolectric tests that hand text to ShareReceiverActivity as a shared ACTION_SEND intent and
 * check what its action dialog offers and does. share builds the activity, while dialog, action,
 * linkView and link look the dialog up again on every read. So after a later share they follow the
 * newest action dialog, not an earlier one or an input prompt. Preferences put with Jobs.setPrefs
 * before a share choose its automatic action. waitForActions reads the four slot texts only after
 * loading ends.
 */
package com.kizitonwose.urlmanager.feature.sharereceive

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.Jobs
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.FreshApp
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.local.GdAnalyticsActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareReceiverActivityTest {

    @Before
    fun setUp() = FreshApp.reset()

    /**
     * setup() runs create, start and resume before returning the activity. So work done
     * synchronously there, such as finishing on text without a link, shows as soon as share
     * returns.
     */
    private fun share(text: String) = Robolectric.buildActivity(ShareReceiverActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ShareReceiverActivity::class.java)
                    .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)).setup().get()

    /**
     * Throws NoSuchElementException when no shown dialog has an openView; input prompts have none,
     * so they are skipped.
     */
    private val dialog get() = Jobs.shownDialogs().last { (it as MaterialDialog).customView?.findViewById<View>(R.id.openView) != null } as MaterialDialog

    private fun action(id: Int) = dialog.customView!!.findViewById<ActionLayout>(id)

    private val linkView get() = dialog.customView!!.findViewById<TextView>(R.id.editText)

    private val link get() = linkView.text.toString()

    /** The actions, as their texts, once none is loading. */
    private fun waitForActions(): List<String> {
        // The texts come back in slot order: open, shorten, expand, scan. So a list names what
        // each slot reads now: after a shortening the same slots read Copy, Share, Close, Edit,
        // and a click on shortenView then shares.
        Jobs.waitFor { action(R.id.openView).isEnabled && dialog.customView!!.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return listOf(R.id.openView, R.id.shortenView, R.id.expandView, R.id.scanView).map { action(it).text.toString() }
    }

    /**
     * Robolectric's nextStartedActivity takes the intent off the queue, so each started intent is
     * read once.
     */
    private fun ShareReceiverActivity.started() = shadowOf(this).nextStartedActivity

    private fun input(dialog: MaterialDialog, text: String) {
        dialog.inputEditText!!.setText(text)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
    }

    @Test
    fun sharedTextOffersActionsAndRunsTheAutomaticOne() {
        share("look https://example.com/a and http://example.org/b")
        // Of the two links in the text, the first one found is the one shown.
        assertEquals("https://example.com/a", link)
        assertEquals(listOf("Open", "Shorten", "Expand", "Scan"), waitForActions())

        // the automatic actions of the settings: 1 shortens, 2 expands (then scans), 3 scans
        Jobs.setPrefs("default_action" to "1")
        share("see example.com/b")
        assertEquals(listOf("Copy", "Share", "Close", "Edit"), waitForActions())
        val shortLink = link
        assertTrue(shortLink, shortLink.startsWith("https://is.gd/"))

        Jobs.setPrefs("default_action" to "2")
        share(shortLink)
        assertEquals(listOf("Open", "Copy", "Close", "Excellent"), waitForActions())
        assertEquals("http://example.com/b", link)

        Jobs.setPrefs("default_action" to "3")
        val activity = share("http://malware.test/x")
        assertEquals(listOf("Open", "Copy", "Close", "Very poor"), waitForActions())

        // Back closes the dialog and the screen; a touch outside does not
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        dialog.onBackPressed()
        Jobs.waitFor { activity.isFinishing }
    }

    @Test
    fun noteAndEditedLinkGoIntoTheShortLink() {
        share("http://example.com/c")
        // A click on the link opens a note prompt and a long click an edit prompt; each is the
        // last shown dialog when input fills it.
        linkView.performClick()
        input(Jobs.shownDialogs().last() as MaterialDialog, "my_note")
        linkView.performLongClick()
        input(Jobs.shownDialogs().last() as MaterialDialog, "rather http://example.org/d")
        // Edited text goes through the same link finding as shared text, so only the URL in it is
        // kept.
        assertEquals("http://example.org/d", link)

        action(R.id.shortenView).performClick()
        assertEquals(listOf("Copy", "Share", "Close", "Edit"), waitForActions())
        // The note entered before the edit survives it and becomes the path of the short link.
        assertEquals("https://is.gd/my_note", link)
    }

    @Test
    fun shareGivesTheShortLinkOrItsFinalRedirect() {
        Jobs.setPrefs("default_action" to "1")
        val shared = listOf(false, true).map { retry ->
            Jobs.setPrefs("url_extraction" to true, "retry_on_share" to retry)
            val activity = share("http://example.com/$retry")
            waitForActions()
            val shortLink = link
            action(R.id.shortenView).performClick()
            Jobs.waitFor { activity.isFinishing }
            val chooser = activity.started()
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            shortLink to chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        }
        assertEquals(shared[0].first, shared[0].second)
        assertEquals("http://example.com/true", shared[1].second)

        // When the redirect cannot be looked up (here with no network), the link is shared as it is
        val activity = share("http://example.com/offline")
        waitForActions()
        val shortLink = link
        // retry_on_share is still true from the last pass. The network is cut only after the short
        // link exists, so just the redirect lookup fails.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        action(R.id.shortenView).performClick()
        Jobs.waitFor { activity.isFinishing }
        assertEquals(shortLink, activity.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun analyticsOpenForTheShortLinksProvider() {
        val opened = listOf("https://is.gd/abcde", "https://goo.gl/abcde", "http://bit.ly/abcde").map {
            val activity = share(it)
            // A link from a known shortener turns the shorten slot into Analytics.
            Jobs.waitFor { action(R.id.shortenView).text == activity.getString(R.string.analytics) }
            action(R.id.shortenView).performClick()
            val started = activity.started()
            // The started intent must hold exactly one extra, and it must be the shared link;
            // single() fails on any other count.
            assertEquals(it, started.extras!!.keySet().map { key -> started.extras!!.get(key) }.single())
            started.component!!.className
        }
        assertEquals(listOf(GdAnalyticsActivity::class, GoogleAnalyticsActivity::class, BitlyAnalyticsActivity::class).map { it.java.name }, opened)
    }

    @Test
    fun openWithListsOtherAppsAndTheBrowserEntryHandsOnToTheShareScreen() {
        val app = RuntimeEnvironment.getApplication()
        val browser = ComponentName("org.example.browser", "org.example.browser.Browse")
        // Installs a package labelled Browser whose activity takes VIEW intents for https links,
        // giving the open-with list one outside app.
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply {
                packageName = browser.packageName
                applicationInfo = ApplicationInfo().apply { packageName = browser.packageName; nonLocalizedLabel = "Browser" }
            })
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        }
        // the app's own browser entry hands a link on to the share screen
        val forwarded = shadowOf(Robolectric.buildActivity(OpenWithActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/g"))).setup().get()).nextStartedActivity
        // The intent that OpenWithActivity started is the one ShareReceiverActivity is built from.
        val activity = Robolectric.buildActivity(ShareReceiverActivity::class.java, forwarded).setup().get()

        action(R.id.openView).performClick()
        val apps = dialog.customView!!.findViewById<RecyclerView>(R.id.recyclerView)
        Jobs.waitFor { apps.childCount > 0 }
        assertEquals(listOf("Browser", activity.getString(R.string.return_label)), Jobs.texts(apps))
        apps.getChildAt(0).performClick()
        val opened = activity.started()
        // Picking the first row opens that app's activity with the original link as data.
        assertEquals(browser to Uri.parse("https://example.com/g"), opened.component to opened.data)

        // "open" in the history goes straight to the list, and its return ends the screen
        ShareReceiverActivity.launch(app, "https://example.com/h")
        val fromHistory = Robolectric.buildActivity(ShareReceiverActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = dialog.customView!!.findViewById<RecyclerView>(R.id.recyclerView)
        Jobs.waitFor { list.childCount > 0 }
        // The last row is the return entry, per the order checked above.
        list.getChildAt(list.childCount - 1).performClick()
        Jobs.waitFor { fromHistory.isFinishing }
    }

    @Test
    fun errorsShowTheirMessages() {
        val app = RuntimeEnvironment.getApplication()
        // No wait is needed here: text without a link finishes the activity during setup.
        assertTrue(share("no link here").isFinishing)
        assertEquals(app.getString(R.string.no_url_from_text), ShadowToast.getTextOfLatestToast())

        Jobs.setPrefs("default_action" to "2")
        share("https://is.gd/nothere")
        Jobs.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.not_found) }

        Jobs.setPrefs("default_action" to "1", "def_provider" to "bit.ly")
        share("http://example.com/h")
        // The bit.ly error code reaches the toast as it comes, not through a string resource.
        Jobs.waitFor { ShadowToast.getTextOfLatestToast() == "INVALID_ARG_ACCESS_TOKEN" }

        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        share("http://example.com/i")
        Jobs.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_internet_connection) }
        // default_action 1 is still set. With no network the automatic shortening fails, and the
        // four starting actions stay.
        assertEquals(listOf("Open", "Shorten", "Expand", "Scan"), waitForActions())
    }
}
