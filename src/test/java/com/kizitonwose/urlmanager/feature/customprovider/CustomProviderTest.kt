/*
 * Tests the custom YOURLS provider screen reached from the settings. setUp opens SettingsActivity,
 * clicks the custom-provider preference and keeps the CustomProviderFragment that it shows. Tests
 * add providers through the floating button and a MaterialDialog form, and edit or delete them
 * from a row's bottom sheet. They compare the list on screen with what the database's
 * yourlsProviders query returns through stored. Writes land off the main thread, so waitFor polls
 * with real sleeps and looper idling, and some tests sleep a little longer after a row appears
 * before acting on it.
 */
package com.kizitonwose.urlmanager.feature.customprovider

import android.content.Intent
import android.os.Looper
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.kizitonwose.urlmanager.FreshApp
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.local.LinkDatabase
import com.kizitonwose.urlmanager.feature.settings.SettingsActivity
import com.kizitonwose.urlmanager.feature.settings.SettingsFragment
import com.kizitonwose.urlmanager.feature.settings.SettingsNavigation
import com.kizitonwose.urlmanager.feature.shorten.ShortenActivity
import com.kizitonwose.urlmanager.model.YourlsProvider
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** Custom YOURLS providers, managed from the settings. */
@RunWith(RobolectricTestRunner::class)
class CustomProviderTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: SettingsActivity
    private lateinit var screen: CustomProviderFragment

    @Before
    fun setUp() {
        FreshApp.reset()
        val intent = Intent(app, SettingsActivity::class.java).putExtra(SettingsActivity.tag, SettingsNavigation.NONE)
        activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        idle()
        // single() throws unless exactly one settings fragment is attached, so setUp also checks
        // the screen it starts from.
        activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
                .findPreference(app.getString(R.string.key_setting_custom_provider)).performClick()
        idle()
        // The preference click must have replaced or added the provider fragment by now; single()
        // fails otherwise.
        screen = activity.supportFragmentManager.fragments.filterIsInstance<CustomProviderFragment>().single()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Subscribes on the io scheduler and blocks, so the query runs off the calling thread and
     * returns what is stored at this moment.
     */
    private fun stored() = LinkDatabase.getInstance(app).linkDao.yourlsProviders.subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Gives up after 10 seconds without failing; the assertion that follows reports the problem.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * Looks inside the latest dialog's custom view, so it throws if the latest dialog has none.
     */
    private fun field(id: Int) = dialog().customView!!.findViewById<TextInputEditText>(id)

    /**
     * A null argument leaves that field's current text; edits and name retries use this to keep
     * the prefilled endpoint or key.
     */
    private fun fillAndSave(name: String?, endpoint: String?, key: String?) {
        name?.let { field(R.id.providerNameEditText).setText(it) }
        endpoint?.let { field(R.id.endPointUrlEditText).setText(it) }
        key?.let { field(R.id.apiKeyEditText).setText(it) }
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        idle()
    }

    /**
     * The floating button opens the empty form, and idling lets it show before the fields are
     * looked up.
     */
    private fun add(name: String, endpoint: String, key: String) {
        screen.view!!.findViewById<View>(R.id.fab).performClick()
        idle()
        fillAndSave(name, endpoint, key)
    }

    /**
     * Measuring and laying out the list makes its rows exist as children; the index is a child
     * index.
     */
    private fun row(index: Int): View {
        val list = screen.view!!.findViewById<RecyclerView>(R.id.providerList)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.getChildAt(index)
    }

    /**
     * A row click opens a bottom sheet, and the given view id inside it picks the action.
     */
    private fun sheetAction(row: Int, id: Int) {
        row(row).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * Collects texts depth first, including buttons and edit fields, since both are TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun addedProviderIsSavedAndOfferedWhenShortening() {
        add("mine", "https://sho.rt/yourls-api.php", "stand-in-signature")
        waitFor { stored().isNotEmpty() }

        assertEquals(listOf(YourlsProvider("mine", "https://sho.rt/yourls-api.php", "stand-in-signature")), stored())
        assertTrue(texts(row(0)).contains("mine"))
        // A valid save closes the form.
        assertTrue(!dialog().isShowing)

        // The spinner may sit in a dialog that this screen shows or in its own layout, so offered
        // checks the latest dialog first and falls back to the activity.
        val shorten = Robolectric.buildActivity(ShortenActivity::class.java).setup().get()
        val offered = {
            val spinner = ShadowDialog.getLatestDialog().findViewById<Spinner>(R.id.providerSpinner) ?: shorten.findViewById(R.id.providerSpinner)
            (0 until spinner.adapter.count).map { spinner.adapter.getItem(it)?.toString() }
        }
        // The spinner may be filled after setup, so the test polls until the new provider is
        // listed.
        waitFor { offered().contains("mine") }
        assertTrue(offered().toString(), offered().contains("mine"))
    }

    @Test
    fun reservedNamesSpacesAndDuplicatesAreRefused() {
        // The stored "mine" provider gives the duplicate case something to collide with.
        add("mine", "https://sho.rt/yourls-api.php", "key")
        screen.view!!.findViewById<View>(R.id.fab).performClick()
        idle()
        field(R.id.endPointUrlEditText).setText("https://sho.rt/yourls-api.php")
        field(R.id.apiKeyEditText).setText("key")
        // Each name is refused with its own toast and the form stays open: "is.gd" is a built-in
        // provider name, "my own" has a space, and "mine" already exists.
        for ((name, message) in listOf("is.gd" to R.string.inbuilt_provider_name, "my own" to R.string.name_cannot_contain_spaces,
                "mine" to R.string.name_already_exist)) {
            fillAndSave(name, null, null)
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
            assertTrue(dialog().isShowing)
        }
        waitFor { stored().isNotEmpty() }
        // Gives any wrongly accepted save time to be written before the test checks that only one
        // provider exists.
        Thread.sleep(300)
        assertEquals(listOf("mine"), stored().map { it.name })
    }

    @Test
    fun editedProviderKeepsItsRow() {
        add("mine", "https://sho.rt/yourls-api.php", "key")
        waitFor { stored().isNotEmpty() }
        Thread.sleep(200) // the row's id reaches the provider just after the row is stored
        // The edit action opens the form prefilled with the stored provider.
        sheetAction(0, R.id.bottom_sheet_edit_custom)
        assertEquals("https://sho.rt/yourls-api.php", field(R.id.endPointUrlEditText).text.toString())
        // A null key keeps "key", so the result has the new name and endpoint with the old key.
        fillAndSave("ours", "https://other.example/yourls-api.php", null)
        waitFor { stored().single().name == "ours" }

        // single() also proves that the edit replaced the provider and did not add a second one.
        assertEquals(YourlsProvider("ours", "https://other.example/yourls-api.php", "key"), stored().single())
        assertTrue(texts(row(0)).contains("ours"))
    }

    @Test
    fun deleteCanBeUndone() {
        add("mine", "https://sho.rt/yourls-api.php", "key")
        add("yours", "https://sho.rt/yourls-api.php", "key")
        waitFor { stored().size == 2 }
        // Lets both rows' ids reach their providers before they are acted on, as the edit test
        // notes.
        Thread.sleep(200)

        sheetAction(0, R.id.bottom_sheet_delete_custom)
        // clickText is true only when performClick found a click listener, so this also checks
        // that the undo text is clickable.
        assertTrue(clickText(app.getString(R.string.undo)))
        // Five simulated seconds let any delayed delete run out; after undo, both the database and
        // the list still hold two providers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(2, stored().size)
        assertEquals(2, screen.view!!.findViewById<RecyclerView>(R.id.providerList).adapter!!.itemCount)

        // Row 1 holds "yours", the second one added; without undo, the delete reaches the
        // database.
        sheetAction(1, R.id.bottom_sheet_delete_custom)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor { stored().size == 1 }
        assertEquals(listOf("mine"), stored().map { it.name })
    }

    /**
     * Searches depth first from the window's decor view and clicks the first TextView whose text
     * matches exactly.
     */
    private fun clickText(text: String, view: View = activity.window.decorView): Boolean {
        if (view is TextView && view.text.toString() == text) return view.performClick()
        return view is ViewGroup && (0 until view.childCount).any { clickText(text, view.getChildAt(it)) }
    }

    @Test
    fun helpShowsATooltipForTheFocusedField() {
        screen.view!!.findViewById<View>(R.id.fab).performClick()
        idle()
        // With no field focused, the help button only shows a toast.
        dialog().getActionButton(DialogAction.NEUTRAL).performClick()
        assertEquals(app.getString(R.string.help_button_toast), ShadowToast.getTextOfLatestToast())

        // With the API key field focused, help shows that field's explanation inside the dialog's
        // custom view.
        field(R.id.apiKeyEditText).requestFocus()
        dialog().getActionButton(DialogAction.NEUTRAL).performClick()
        idle()
        assertTrue(texts(dialog().customView!!).contains(app.getString(R.string.yourls_api_key_dialog)))
    }
}
