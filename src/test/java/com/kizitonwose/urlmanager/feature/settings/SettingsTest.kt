/*
 * Robolectric tests of the settings screens. Each test starts from FreshApp.reset and opens
 * SettingsActivity with a SettingsNavigation extra. Helpers find the top fragment of a type, then
 * click or change a preference by its string key and idle the main looper so listeners and the
 * dialogs they open run before the checks. Effects are checked outside the screen: through the
 * DataSource injected into a WidgetSyncJob, other activities' themes, started or stopped services,
 * component states, Pref fields and the link database.
 */
package com.kizitonwose.urlmanager.feature.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.support.design.widget.TextInputEditText
import android.support.v7.preference.ListPreference
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import android.support.v7.preference.TwoStatePreference
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.ColorChooserDialog
import com.google.android.gms.common.AccountPickerActivity
import com.karumi.dexter.DexterActivity
import com.kizitonwose.urlmanager.FreshApp
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.UrlManagerApp
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.data.source.local.LinkDatabase
import com.kizitonwose.urlmanager.feature.about.AboutActivity
import com.kizitonwose.urlmanager.feature.clipboardmonitor.BootReceiver
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService
import com.kizitonwose.urlmanager.feature.intro.IntroActivity
import com.kizitonwose.urlmanager.feature.sharereceive.OpenWithActivity
import com.kizitonwose.urlmanager.feature.widget.job.WidgetSyncJob
import com.kizitonwose.urlmanager.model.Link
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import me.gujun.android.taggroup.TagGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/** The settings screens, as the history menu and the clipboard screen open them. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = FreshApp.reset()

    /**
     * Runs every queued main-looper task; each UI helper calls it so listeners, dialogs and posted
     * work finish before assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(nav: SettingsNavigation = SettingsNavigation.NONE): SettingsActivity {
        // The navigation target travels under SettingsActivity.tag and picks which screen opens
        // first.
        val intent = Intent(app, SettingsActivity::class.java).putExtra(SettingsActivity.tag, nav)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * After navigating into a subscreen, the last fragment of the type is the one on top.
     */
    private inline fun <reified F : PreferenceFragmentCompat> SettingsActivity.screen() =
            supportFragmentManager.fragments.filterIsInstance<F>().last()

    /**
     * Preference keys are string resources, resolved through the fragment.
     */
    private fun PreferenceFragmentCompat.pref(key: Int) = findPreference(getString(key))

    private fun PreferenceFragmentCompat.click(key: Int) {
        pref(key).performClick()
        idle()
    }

    /** What a list or switch does with the value the user picked. */
    private fun PreferenceFragmentCompat.change(key: Int, value: Any) {
        val pref = pref(key)
        // A value is stored only when the change listener accepts it. A refused value leaves the
        // preference as it was, as a real pick would; types other than list and two-state are not
        // set.
        if (pref.callChangeListener(value)) when (pref) {
            is ListPreference -> pref.value = value as String
            is TwoStatePreference -> pref.isChecked = value as Boolean
        }
        idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun MaterialDialog.tapItem(index: Int) {
        // The dialog's list has no child views until it is measured and laid out; 1000 by 2000
        // leaves room for every item.
        recyclerView.measure(0, 0)
        recyclerView.layout(0, 0, 1000, 2000)
        recyclerView.getChildAt(index).performClick()
        idle()
    }

    private fun MaterialDialog.press(action: DialogAction) {
        getActionButton(action).performClick()
        idle()
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls every 20 ms for up to ten seconds, idling each time. On timeout it returns quietly
        // and leaves the failure to the next assertion.
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * The DataSource comes from the app's own component, injected into a WidgetSyncJob, so the
     * test shortens with the same setup the app uses.
     */
    private fun dataSource(): DataSource = WidgetSyncJob().also { (app as UrlManagerApp).appComponent.inject(it) }.dataSource

    @Test
    fun shorteningDefaultsChosenHereAreUsed() {
        val settings = open().screen<SettingsFragment>()
        settings.click(R.string.setting_default_provider)
        // Provider order in the dialog; index 1 is v.gd.
        assertEquals(listOf("is.gd", "v.gd", "goo.gl", "bit.ly", "j.mp"), dialog().items!!.map { it.toString() })
        dialog().tapItem(1)
        settings.change(R.string.setting_default_structure, "3")
        val length = settings.pref(R.string.setting_default_length) as com.kizitonwose.urlmanager.feature.settings.preferences.NumberPickerPreference
        // change does not handle this picker type, so the value is set by hand once the listener
        // accepts it.
        if (length.callChangeListener(7)) length.setValue(7)
        assertEquals("7 characters", length.summary)

        assertEquals("v.gd", settings.pref(R.string.setting_default_provider).summary)
        val shortUrl = dataSource().shortenUrl("http://example.com/page", null, null, null, null).blockingGet()
        // With v.gd, structure "3" and length 7, the shortened link is expected to be v.gd
        // followed by seven upper-case letters.
        assertTrue(shortUrl, Regex("https://v\\.gd/[A-Z]{7}").matches(shortUrl))
    }

    @Test
    fun structureAndLengthFollowTheProvider() {
        val settings = open().screen<SettingsFragment>()
        val structure = settings.pref(R.string.setting_default_structure)
        val length = settings.pref(R.string.setting_default_length)
        // Structure "2" disables the length and sets the stored default length to 6.
        settings.change(R.string.setting_default_structure, "2")
        assertEquals(true to false, structure.isEnabled to length.isEnabled)
        assertEquals(6, Pref.defaultLength)

        settings.click(R.string.setting_default_provider)
        // Index 3 (bit.ly) disables both; index 0 (is.gd) enables the structure again.
        dialog().tapItem(3)
        assertEquals(false to false, structure.isEnabled to length.isEnabled)
        settings.click(R.string.setting_default_provider)
        dialog().tapItem(0)
        assertEquals(true to false, structure.isEnabled to length.isEnabled)
    }

    private fun themeOf(activity: Activity) = shadowOf(activity).callGetThemeResId()

    private fun <T : Activity> launch(type: Class<T>) = Robolectric.buildActivity(type).setup().get()

    @Test
    fun themeIsAppliedByEveryScreen() {
        // Theme "1" makes every screen use the dark theme.
        open().screen<SettingsFragment>().change(R.string.setting_app_theme, "1")
        assertEquals(R.style.AppTheme_Dark, themeOf(launch(AboutActivity::class.java)))
        assertEquals(R.style.AppTheme_Dark, themeOf(launch(IntroActivity::class.java)))

        // By day-time window: a window that holds the present hour gives the light theme
        open().screen<SettingsFragment>().change(R.string.setting_app_theme, "2")
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // At 15:00 the outside window is 0 to 11 and the inside one 12 to 23; at 09:00 they are 13
        // to 23 and 0 to 12.
        val (outside, inside) = if (hour < 12) (13 to 23) to (0 to 12) else (0 to 11) to (12 to 23)
        for ((window, theme) in listOf(outside to R.style.AppTheme_Dark, inside to R.style.AppTheme)) {
            val settings = open().screen<SettingsFragment>()
            assertTrue(settings.pref(R.string.setting_day_time_range).isEnabled)
            settings.click(R.string.setting_day_time_range)
            // Clicking the range opens the start picker under its tag. Its result is delivered by
            // calling onTimeSet directly, and only then does the end picker appear.
            val start = settings.activity!!.fragmentManager.findFragmentByTag("start-time-tag") as TimePickerDialog
            settings.onTimeSet(start, window.first, 0, 0)
            idle()
            val end = settings.activity!!.fragmentManager.findFragmentByTag("end-time-tag") as TimePickerDialog
            // Minute 59 makes the window cover the whole end hour.
            settings.onTimeSet(end, window.second, 59, 0)
            idle()
            assertEquals(theme, themeOf(launch(AboutActivity::class.java)))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrCodeSizeAndColours() {
        val activity = open()
        val settings = activity.screen<SettingsFragment>()
        settings.click(R.string.setting_qr_code_size)
        val input = dialog().inputEditText!!
        input.setText("2501")
        // 2501 is refused by keeping the positive button disabled, while 800 is accepted below.
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled)
        input.setText("800")
        dialog().press(DialogAction.POSITIVE)
        assertEquals("800 x 800", settings.pref(R.string.setting_qr_code_size).summary)

        settings.click(R.string.setting_qr_code_foreground_color)
        // The colour choice is delivered by calling the activity's selection callback with the
        // newest colour dialog.
        activity.onColorSelection(activity.supportFragmentManager.fragments.filterIsInstance<ColorChooserDialog>().last(), Color.BLUE)
        settings.click(R.string.setting_qr_code_background_color)
        activity.onColorSelection(activity.supportFragmentManager.fragments.filterIsInstance<ColorChooserDialog>().last(), Color.YELLOW)

        val qr = dataSource().getQrCodeUri("https://is.gd/abcde").blockingGet()
        val bitmap = android.graphics.BitmapFactory.decodeStream(app.contentResolver.openInputStream(qr))
        assertEquals(800, bitmap.width)
        // Pixels sampled every 7 steps along the diagonal hold exactly the two chosen colours.
        assertEquals(setOf(Color.BLUE, Color.YELLOW), (0 until 800 step 7).map { bitmap.getPixel(it, it) }.toSet())
    }

    @Test
    fun clipboardMonitorSwitchStartsAndStopsItWithTheBootReceiver() {
        val settings = open().screen<SettingsFragment>()
        val boot = ComponentName(app, BootReceiver::class.java)
        // Cleared so the started and stopped services seen below are only this test's.
        shadowOf(app).clearStartedServices()

        settings.change(R.string.setting_clip_monitor, false)
        assertEquals(ClipboardMonitorService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(boot))
        assertFalse(Pref.enableClipMonitor)

        settings.change(R.string.setting_clip_monitor, true)
        assertEquals(ClipboardMonitorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(boot))
        assertTrue(Pref.enableClipMonitor)
    }

    @Test
    fun googleSignInThroughTheAccountPickerAndOut() {
        // An account and the accounts permission let the sign-in reach the account picker.
        shadowOf(AccountManager.get(app)).addAccount(Account("user@example.com", "com.google"))
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS)
        val activity = open()
        val settings = activity.screen<SettingsFragment>()
        settings.change(R.string.setting_use_auth_google, true)
        // The permission request runs in its own activity, built from the intent the switch
        // started.
        Robolectric.buildActivity(DexterActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()

        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AccountPickerActivity::class.java.name, request.intent.component!!.className)
        val picker = Robolectric.buildActivity(AccountPickerActivity::class.java, request.intent).setup().get()
        // The picker's result is fed back to the settings activity, as if the user had chosen.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val google = settings.pref(R.string.setting_use_auth_google) as TwoStatePreference
        waitFor { google.isChecked }

        assertTrue(Pref.useGoogleAuth)
        // The token shape comes from the test's token stub, built from the account name.
        assertEquals("user@example.com" to "stub-token-user@example.com", Pref.googleUserEmail to Pref.googleUserToken)
        settings.change(R.string.setting_use_auth_google, false)
        assertFalse(Pref.useGoogleAuth)
    }

    @Test
    fun aFailedGoogleSignInClosesItsProgress() {
        val settings = open().screen<SettingsFragment>()
        // The token fetch refuses an account without a name
        settings.presenter.signInGoogle("")
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(app.getString(R.string.message_permission_blocked), ShadowToast.getTextOfLatestToast())
        // After the failure the progress dialog is no longer showing.
        assertFalse(dialog().isShowing)
    }

    private fun bitlyLogin(settings: SettingsFragment, user: String, password: String) {
        // Switching Bitly on opens the login dialog, which is then filled and confirmed.
        settings.change(R.string.setting_use_auth_bitly, true)
        val login = dialog()
        login.customView!!.findViewById<TextInputEditText>(R.id.bitlyUsernameEditText).setText(user)
        login.customView!!.findViewById<TextInputEditText>(R.id.bitlyPasswordEditText).setText(password)
        login.press(DialogAction.POSITIVE)
    }

    @Test
    fun bitlyLoginAgainstTheServerAndOut() {
        val settings = open().screen<SettingsFragment>()
        val bitly = settings.pref(R.string.setting_use_auth_bitly) as TwoStatePreference
        bitlyLogin(settings, "someone", "secret")
        waitFor { bitly.isChecked }
        assertTrue(Pref.useBitlyAuth)
        val token = Pref.bitlyAccessToken!!
        // The login stores a 40-character access token, which later Bitly shortening uses.
        assertEquals(40, token.length)
        assertTrue(dataSource().shortenUrl("http://example.com/a", com.kizitonwose.urlmanager.utils.Provider.BITLY, null, null, null)
                .blockingGet().startsWith("http://bit.ly/"))

        settings.change(R.string.setting_use_auth_bitly, false)
        assertFalse(Pref.useBitlyAuth)
        // A wrong password shows the failure toast and leaves the switch off.
        bitlyLogin(settings, "someone", "wrong")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.auth_failed_message), ShadowToast.getTextOfLatestToast())
        assertFalse(bitly.isChecked)
    }

    @Test
    fun clearingHistoryAsksFirst() {
        val dao = LinkDatabase.getInstance(app).linkDao
        // The insert runs off the main thread and the test blocks until it completes.
        Completable.fromAction { dao.insertLink(Link("https://is.gd/one", "http://example.com/one")) }.subscribeOn(Schedulers.io()).blockingAwait()
        val links = { dao.allLinks.subscribeOn(Schedulers.io()).blockingGet() }
        val settings = open().screen<SettingsFragment>()
        // Switching this preference on and then off leaves it checked while a confirm dialog
        // waits; confirming clears the links and unchecks it.
        settings.change(R.string.setting_color_picker_type, true)
        settings.change(R.string.setting_color_picker_type, false)
        assertTrue((settings.pref(R.string.setting_color_picker_type) as TwoStatePreference).isChecked)
        dialog().press(DialogAction.POSITIVE)
        waitFor { links().isEmpty() }

        assertEquals(emptyList<Link>(), links())
        assertFalse((settings.pref(R.string.setting_color_picker_type) as TwoStatePreference).isChecked)
    }

    @Test
    fun clipboardMonitorAndAppBehaviourScreens() {
        val activity = open(SettingsNavigation.CLIP_MONITOR)
        val monitor = activity.screen<ClipMonitorFragment>()
        val timeout = monitor.pref(R.string.ignoreDuplicateLinksKey)
        // The duplicate-link timeout stays disabled until clip monitoring is set to "1".
        assertFalse(timeout.isEnabled)
        monitor.change(R.string.clipMonitoring, "1")
        assertTrue(timeout.isEnabled)

        monitor.click(R.string.moreIgnoredDomains)
        val tags = dialog().customView!!.findViewById<TagGroup>(R.id.moreDomainsGroup)
        // Of these inputs only the first is kept: one with a scheme, one with a space and a repeat
        // are all refused.
        for (typed in listOf("example.com", "http://x.org", "two words.com", "example.com")) {
            (tags.getChildAt(tags.childCount - 1) as TextView).text = typed
            tags.submitTag()
            idle()
        }
        // The kept domains are stored as a JSON array string.
        assertEquals("[\"example.com\"]", Pref.ignoredDomainsString)
        assertEquals(listOf("example.com"), tags.tags.toList())
        dialog().press(DialogAction.POSITIVE)

        // Back returns to the main settings screen, where app behaviour is opened.
        activity.onBackPressed()
        idle()
        activity.screen<SettingsFragment>().click(R.string.key_setting_app_behavior)
        val behaviour = activity.screen<AppBehaviorFragment>()
        // A browsable view intent limited to the app's package resolves to OpenWithActivity only
        // while openWith is on.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        assertEquals(OpenWithActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        behaviour.change(R.string.openWith, false)
        assertNull(app.packageManager.resolveActivity(view, 0))
        behaviour.change(R.string.openWith, true)
        assertEquals(OpenWithActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
    }
}
