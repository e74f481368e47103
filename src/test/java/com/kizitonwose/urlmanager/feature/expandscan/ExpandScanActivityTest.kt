/*
 * Checks the screen that expands short links and rates links with a scan. launch calls
 * ExpandScanActivity.launch, builds the activity from the intent recorded on the shadow
 * application, and waits with Jobs.waitFor until a dialog is showing. All interaction then goes
 * through the custom view of the last shown dialog, which input reads again on every access. shows
 * compares a scan indicator's icon resource and tint with those of a ScanResult, and
 * assertBackCloses ends the tests that leave the screen open.
 */
package com.kizitonwose.urlmanager.feature.expandscan

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.Jobs
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Expanding, scanning and input errors, each worked through the dialogs the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class ExpandScanActivityTest {

    @Before
    fun setUp() = FreshApp.reset()

    /** Started as the history screen does (no link) or as the share screen does (with one). */
    private fun launch(link: String? = null): ExpandScanActivity {
        val app = RuntimeEnvironment.getApplication()
        // launch only records the start request, so the activity is built from that recorded
        // intent.
        ExpandScanActivity.launch(app, link)
        val activity = Robolectric.buildActivity(ExpandScanActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Jobs.waitFor { Jobs.shownDialogs().isNotEmpty() }
        return activity
    }

    /**
     * Re-read on every access, so it follows whichever dialog was shown last.
     */
    private val input get() = (Jobs.shownDialogs().last() as MaterialDialog).customView!!

    /**
     * createdFromResId names the drawable resource the icon came from; the tint must be the
     * result's colour applied with SRC_ATOP.
     */
    private fun ImageView.shows(result: ScanResult) {
        assertEquals(result.iconRes, shadowOf(drawable).createdFromResId)
        assertEquals(PorterDuffColorFilter(ContextCompat.getColor(context, result.colorRes), PorterDuff.Mode.SRC_ATOP), colorFilter)
    }

    /** Back closes the shown dialog and, through its dismiss listener, the screen; a touch outside does not. */
    private fun assertBackCloses(activity: ExpandScanActivity) {
        val dialog = Jobs.shownDialogs().last()
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        // Goes through the dialog's own back handling, which the dismiss listener turns into
        // finishing the screen.
        dialog.onBackPressed()
        Jobs.waitFor { activity.isFinishing }
    }

    @Test
    fun expandListsEveryHopWithItsScan() {
        // Builds a chain of two hops: second points at first, which points at the final page.
        val first = Jobs.shortLink("v.gd", "http://example.net/end")
        val second = Jobs.shortLink("is.gd", first)
        val activity = launch(second)
        // The link passed to launch fills the input field.
        assertEquals(second, input.findViewById<EditText>(R.id.expandURLEditText).text.toString())
        input.findViewById<View>(R.id.expandButton).performClick()

        // The results list appears only once expansion has finished, so the test waits for it
        // before looking inside.
        Jobs.waitFor { input.findViewById<View>(R.id.resultsList) != null }
        val hops = input.findViewById<RecyclerView>(R.id.resultsList)
        // Waits until both hop rows exist and both of their scan indicators are visible.
        Jobs.waitFor { hops.childCount == 2 && (0..1).all { hops.getChildAt(it).findViewById<View>(R.id.scanIndicator).isShown } }
        // Jobs.texts lists the dialog's texts in order, so this pins down the input text, both
        // rows' links and their Open and Copy labels.
        assertEquals(listOf(second, "http://example.net/end", first, "Open", "Copy", "http://example.net/end", "http://example.net/end", "Open", "Copy"),
                Jobs.texts(input))
        hops.getChildAt(0).findViewById<ImageView>(R.id.scanIndicator).shows(ScanResult.UNKNOWN)
        hops.getChildAt(1).findViewById<ImageView>(R.id.scanIndicator).shows(ScanResult.UNSATISFACTORY)
        assertBackCloses(activity)
    }

    @Test
    fun scanShowsTheRating() {
        val activity = launch()
        // Each link is entered, scanned and its indicator checked; the second one has no scheme.
        for ((link, result) in listOf("https://www.example.com/page" to ScanResult.EXCELLENT, "malware.test/x" to ScanResult.VERY_POOR)) {
            input.findViewById<EditText>(R.id.expandURLEditText).setText(link)
            input.findViewById<View>(R.id.scanButton).performClick()
            val indicator = input.findViewById<ImageView>(R.id.scanIndicator)
            Jobs.waitFor { indicator.isShown }
            indicator.shows(result)
        }
        assertBackCloses(activity)
    }

    @Test
    fun inputErrorsShowTheirMessages() {
        val app = RuntimeEnvironment.getApplication()
        launch()
        // An empty field shows the Improper_error message on the input layout.
        input.findViewById<View>(R.id.expandButton).performClick()
        assertEquals(app.getString(R.string.Improper_error), input.findViewById<TextInputLayout>(R.id.expandURLEditTextLayout).error)

        // A short link that does not exist, which leads to a dialog containing error_text.
        input.findViewById<EditText>(R.id.expandURLEditText).setText("https://is.gd/nothere")
        input.findViewById<View>(R.id.expandButton).performClick()
        Jobs.waitFor { Jobs.texts(Jobs.shownDialogs().last()).contains(app.getString(R.string.error_text)) }

        // With no active network, the same click leads to the no-connection message instead.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        input.findViewById<View>(R.id.expandButton).performClick()
        Jobs.waitFor { Jobs.texts(Jobs.shownDialogs().last()).contains(app.getString(R.string.no_internet_connection)) }
    }
}
