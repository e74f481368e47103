package com.kizitonwose.urlmanager.feature.sharereceive

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.Jobs
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.StandIn
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.local.GdAnalyticsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareReceiverActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandIn.server
        }
    }

    @Before
    fun setUp() {
        Jobs.freshData()
    }

    private fun share(text: String) = Robolectric.buildActivity(ShareReceiverActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ShareReceiverActivity::class.java)
                    .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)).setup().get()

    private val dialog get() = Jobs.shownDialogs().last { (it as MaterialDialog).customView?.findViewById<View>(R.id.openView) != null } as MaterialDialog

    private fun action(id: Int) = dialog.customView!!.findViewById<ActionLayout>(id)

    private val linkView get() = dialog.customView!!.findViewById<TextView>(R.id.editText)

    private val link get() = linkView.text.toString()

    /** The actions, as their texts, once none is loading. */
    private fun waitForActions(): List<String> {
        Jobs.waitFor { action(R.id.openView).isEnabled && dialog.customView!!.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return listOf(R.id.openView, R.id.shortenView, R.id.expandView, R.id.scanView).map { action(it).text.toString() }
    }

    private fun ShareReceiverActivity.started() = shadowOf(this).nextStartedActivity

    private fun input(dialog: MaterialDialog, text: String) {
        dialog.inputEditText!!.setText(text)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
    }

    @Test
    fun sharedTextOffersActionsAndRunsTheAutomaticOne() {
        share("look https://example.com/a and http://example.org/b")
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
        share("http://malware.test/x")
        assertEquals(listOf("Open", "Copy", "Close", "Very poor"), waitForActions())
    }
}
