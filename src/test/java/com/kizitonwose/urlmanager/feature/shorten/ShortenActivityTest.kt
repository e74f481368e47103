/*
 * Robolectric tests of ShortenActivity's dialog. launch starts the activity through
 * ShortenActivity.start, builds it from the intent that call queued on the application and waits
 * for its dialog to show. view, choose and shorten then act inside that dialog's custom view.
 * shorten is also the end check of each run: it waits for the activity to finish, expects the
 * copied toast and returns the clipboard text.
 */
package com.kizitonwose.urlmanager.feature.shorten

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.design.widget.TextInputLayout
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.Jobs
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.FreshApp
import com.kizitonwose.urlmanager.data.source.local.LinkDatabase
import com.kizitonwose.urlmanager.model.YourlsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShortenActivityTest {

    private lateinit var database: LinkDatabase

    @Before
    fun setUp() {
        FreshApp.reset()
        database = LinkDatabase.getInstance(RuntimeEnvironment.getApplication())
    }

    /** Started as the history screen does (no link) or as the share screen does (with one). */
    private fun launch(link: String? = null): ShortenActivity {
        ShortenActivity.start(RuntimeEnvironment.getApplication(), link)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(ShortenActivity::class.java, intent).setup().get()
        Jobs.waitFor { activity.dialog.isShowing }
        return activity
    }

    private fun ShortenActivity.view(id: Int) = dialog.customView!!.findViewById<android.view.View>(id)

    private fun ShortenActivity.choose(spinner: Int, name: String) {
        val view = view(spinner) as Spinner
        // Matches items by their toString; a name not in the adapter throws
        // NoSuchElementException.
        view.setSelection((0 until view.adapter.count).first { view.adapter.getItem(it).toString() == name })
        Jobs.idleFor(10)
    }

    /** Shortens and gives the link put on the clipboard. */
    private fun ShortenActivity.shorten(): String {
        (view(R.id.shortenButton) as Button).performClick()
        Jobs.waitFor { isFinishing }
        assertEquals(getString(R.string.copied_short_link), ShadowToast.getTextOfLatestToast())
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip!!.getItemAt(0).text.toString()
    }

    @Test
    fun shortensWithEachProviderAndSavesLocalLinks() {
        Jobs.signInGoogle()
        Jobs.signInBitly()
        // Adds a YourlsProvider named mine on domain sho.rt with StandInServer.DEFAULT_SIGNATURE,
        // which choose then finds in the provider spinner.
        Jobs.offMain { database.linkDao.insertYourlsProvider(YourlsProvider("mine", "sho.rt", StandInServer.DEFAULT_SIGNATURE)) }
        // Each provider gets its own long link, example.com/<provider>, so saved rows can be told
        // apart.
        val shortLinks = listOf("is.gd", "v.gd", "goo.gl", "bit.ly", "j.mp", "mine").map { provider ->
            launch("http://example.com/$provider").run {
                choose(R.id.providerSpinner, provider)
                shorten()
            }
        }
        assertEquals(listOf("https://is.gd/", "https://v.gd/", "https://goo.gl/", "http://bit.ly/", "http://j.mp/", "https://sho.rt/"),
                shortLinks.map { it.substringBeforeLast('/') + "/" })
        // links made with an account are kept in the account's history, the others in the app's
        val saved = Jobs.offMain { database.linkDao.allLinks.blockingGet() }.map { it.shortLink to it.longLink }.toSet()
        // Compared as a set of pairs, so row order and other fields play no part.
        assertEquals(setOf(shortLinks[0] to "http://example.com/is.gd", shortLinks[1] to "http://example.com/v.gd",
                shortLinks[5] to "http://example.com/mine"), saved)
    }

    @Test
    fun structureAndCustomAliasShapeTheLink() {
        val lowerCase = launch("http://example.com/a").run {
            choose(R.id.linkStructureSpinner, "lowercase")
            shorten()
        }
        // No provider is chosen, so the link comes from is.gd, the default; the lowercase
        // structure gives exactly five lowercase letters.
        assertTrue(lowerCase, lowerCase.matches(Regex("https://is.gd/[a-z]{5}")))

        val custom = launch("http://example.com/b").run {
            choose(R.id.providerSpinner, "v.gd")
            choose(R.id.linkStructureSpinner, "Custom…")
            // Choosing Custom… opens a prompt, which is the last shown dialog; the alias typed
            // there becomes the path.
            val prompt = Jobs.shownDialogs().last() as MaterialDialog
            prompt.inputEditText!!.setText("my_alias")
            prompt.getActionButton(DialogAction.POSITIVE).performClick()
            shorten()
        }
        assertEquals("https://v.gd/my_alias", custom)
    }

    @Test
    fun emptyOrInvalidUrlShowsItsMessage() {
        launch().run {
            (view(R.id.shortenButton) as Button).performClick()
            // An empty field is refused before any request: the error is on the layout at once,
            // with no wait.
            assertEquals(getString(R.string.error_required_valid_input), (view(R.id.longURLEditTextLayout) as TextInputLayout).error)

            (view(R.id.longURLEditText) as EditText).setText("not a link")
            (view(R.id.shortenButton) as Button).performClick()
            // Text that holds no link gets the something-went-wrong message inside the dialog,
            // which stays open.
            Jobs.waitFor { Jobs.texts(dialog).contains(getString(R.string.message_error_something_went_wrong)) }
            assertTrue(dialog.isShowing)
        }
    }

    @Test
    fun theFieldsIconPastesTheClipboardThenClearsTheField() {
        launch().run {
            val field = view(R.id.longURLEditText) as EditText
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "http://example.com/p"))
            field.requestFocus()
            // The field sits 300 px into its row; a tap lands on its right-hand icon
            fun tapIcon() {
                field.layout(300, 0, 900, 60)
                // The layout call makes the width 600, so x at 595 is near the right edge in the
                // field's own coordinates. The first tap pastes into the empty field; the second,
                // with text present, clears it.
                field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.width - 5f, 30f, 0))
            }
            tapIcon()
            assertEquals("http://example.com/p", field.text.toString())
            tapIcon()
            assertEquals("", field.text.toString())
        }
    }

    @Test
    fun providerNoticeShowsOnFirstChoiceOnly() {
        Jobs.offMain { database.linkDao.insertYourlsProvider(YourlsProvider("mine", "sho.rt", StandInServer.DEFAULT_SIGNATURE)) }
        val notices = mutableListOf<String>()
        launch("http://example.com/").run {
            // Six choices give three notices: goo.gl, mine and bit.ly each show one the first time
            // only, and is.gd shows none.
            for (provider in listOf("goo.gl", "is.gd", "goo.gl", "mine", "bit.ly", "mine")) {
                choose(R.id.providerSpinner, provider)
                // Every shown dialog other than the activity's own is a notice. Confirming it
                // dismisses it, so it is not counted again on the next pass.
                Jobs.shownDialogs().filter { it != dialog }.forEach {
                    notices += (it as MaterialDialog).titleView.text.toString()
                    it.getActionButton(DialogAction.POSITIVE).performClick()
                }
            }
            assertEquals(listOf(dialog), Jobs.shownDialogs())
        }
        assertEquals(listOf(R.string.googl_not_working, R.string.requires_own_server, R.string.bitly_not_free)
                .map { RuntimeEnvironment.getApplication().getString(it) }, notices)
    }
}
