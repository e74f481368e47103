/*
 * Builds the app's settings screen from a preference XML resource. It links the default shortening
 * provider, the URL structure and the length options so that each one enables or disables the
 * next. It also manages the QR code size and colours, clipboard monitoring, the app theme with its
 * day-time range, and Google and Bitly sign-in. Work such as signing in and clearing data goes to
 * the injected presenter, which reports back through the SettingsContract.View methods. Persisted
 * values live in Pref, and Rx subscriptions are collected in disposables. The presenter starts
 * after the preferences are wired, and onDetach disposes the subscriptions and stops the
 * presenter.
 */
package com.kizitonwose.urlmanager.feature.settings

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.app.Fragment
import android.support.v7.preference.CheckBoxPreference
import android.support.v7.preference.ListPreference
import android.support.v7.preference.Preference
import android.support.v7.preference.SwitchPreferenceCompat
import android.text.InputType
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.ColorChooserDialog
import com.google.android.gms.common.AccountPicker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesUtil
import com.jakewharton.rxbinding2.widget.RxTextView
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.kizitonwose.colorpreferencecompat.ColorPreferenceCompat
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.di.Injectable
import com.kizitonwose.urlmanager.feature.clipboardmonitor.BootReceiver
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService
import com.kizitonwose.urlmanager.feature.customprovider.CustomProviderFragment
import com.kizitonwose.urlmanager.feature.settings.preferences.NumberPickerPreference
import com.kizitonwose.urlmanager.feature.settings.preferences.NumberPickerPreferenceDialogFragment
import com.kizitonwose.urlmanager.getAccentColor
import com.kizitonwose.urlmanager.isNetworkConnected
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.Structure
import com.kizitonwose.urlmanager.utils.showNoNetworkSnackbar
import com.kizitonwose.urlmanager.utils.toProvider
import com.kizitonwose.urlmanager.utils.toStructure
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

/**
 * Acts as the callback target for the colour chooser and time picker dialogs, and as the view the
 * presenter drives.
 */
class SettingsFragment : PreferenceFragmentCompat(), ColorChooserDialog.ColorCallback, Injectable,
        SettingsContract.View, TimePickerDialog.OnTimeSetListener {

    /**
     * Supplied through Injectable. It is used in onCreatePreferencesFix, so injection must have
     * happened by then or lateinit access throws.
     */
    @Inject
    lateinit var presenter: SettingsContract.Presenter

    /**
     * Holds the name of the Google account chosen in the account picker. It stays null until
     * onActivityResult stores a result, and while it is null authenticate opens the picker instead
     * of signing in.
     */
    private var authAccount: String? = null

    /**
     * These lookups resolve on first access, so they need the fragment attached (activity!!) and
     * the preferences already inflated. Each cast fails if the key maps to a preference of another
     * type.
     */
    private val useAuthGoogle by lazy { findPreference(activity!!.getString(R.string.setting_use_auth_google)) as SwitchPreferenceCompat }

    private val useAuthBitly by lazy { findPreference(activity!!.getString(R.string.setting_use_auth_bitly)) as SwitchPreferenceCompat }

    private val defaultProviderPref by lazy { findPreference(activity!!.getString(R.string.setting_default_provider)) as Preference }

    private val defaultStructure by lazy { findPreference(activity!!.getString(R.string.setting_default_structure)) as ListPreference }

    private val defaultLength by lazy { findPreference(activity!!.getString(R.string.setting_default_length)) as NumberPickerPreference }

    private val dayTimeRangePref by lazy { findPreference(activity!!.getString(R.string.setting_day_time_range)) as Preference }

    private val foregroundColor by lazy { findPreference(activity!!.getString(R.string.setting_qr_code_foreground_color)) as ColorPreferenceCompat }

    private val backgroundColor by lazy { findPreference(activity!!.getString(R.string.setting_qr_code_background_color)) as ColorPreferenceCompat }

    /**
     * Holds the Bitly dialog's text-change subscriptions. A new one is added each time that dialog
     * opens, and all are disposed in onDetach.
     */
    private val disposables = CompositeDisposable()

    /**
     * Built on first use and reused, so showProgress can check isShowing on the same instance. It
     * cannot be cancelled by the user, so only showProgress(false) removes it.
     */
    private val progressDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(context!!)
                .title(R.string.title_loading)
                .cancelable(false)
                .progress(true, 0)
                .widgetColor(context!!.getAccentColor())
                .progressIndeterminateStyle(true)
                .build()
    }

    /**
     * Replaces the whole activity content and adds the change to the back stack, so Back returns
     * to this screen. The four animations cover enter, exit, pop-enter and pop-exit.
     */
    private fun replaceFragment(fragment: Fragment) {
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top, R.anim.enter_from_top, R.anim.exit_to_bottom)
            replace(android.R.id.content, fragment)
            addToBackStack(null)
            commit()
        }
    }

    /**
     * The tag "foreground" or "background" is the only thing that tells onColorSelection which
     * preference to update. The dialog opens on the preference's current colour, and custom colour
     * entry is turned off.
     */
    private fun showColorChooser(pref: ColorPreferenceCompat, foreground: Boolean) {
        ColorChooserDialog.Builder(context!!, if (foreground) R.string.color_foreground else R.string.color_background)
                .preselect(pref.getValue())
                .allowUserColorInput(false)
                .allowUserColorInputAlpha(false)
                .tag(if (foreground) "foreground" else "background")
                .show(activity)
    }

    /**
     * Bitly, JMP and GOOGL turn off the structure choice, while IS_GD, V_GD and YOURLS turn it on.
     * The length preference is then recomputed from the structure value that is already stored.
     */
    private fun updateStructureForProvider(provider: Provider) {

        when (provider) {
            Provider.BITLY, Provider.JMP, Provider.GOOGL -> {
                defaultStructure.setEnabled(false)
            }
            Provider.IS_GD, Provider.V_GD, Provider.YOURLS -> {
                defaultStructure.setEnabled(true)
            }
        }

        val structureValue = defaultStructure.value
        // The ListPreference stores the structure as a numeric string, which toStructure maps back
        // to the enum.
        updateLengthPreference(Integer.parseInt(structureValue).toStructure())
    }

    /**
     * Length can only be chosen when a structure can be chosen. Example: if the structure is
     * disabled, length is disabled whatever the structure is.
     */
    private fun updateLengthPreference(structure: Structure) {

        if (defaultStructure.isEnabled)
            when (structure) {
                // Pronounceable structures use a fixed length. The value is forced to 6 and locked
                // before the user can change it.
                Structure.LOWER_CASE_PRONOUNCEABLE, Structure.UPPER_CASE_PRONOUNCEABLE -> {
                    defaultLength.setValue(6)
                    defaultLength.setEnabled(false)
                }
                else -> defaultLength.setEnabled(true)
            }
        else
            defaultLength.setEnabled(false)


    }

    /**
     * Opens a picker that starts at the saved start or end time. The last argument asks for
     * 24-hour mode. Start and end are picked in sequence: onTimeSet for the start opens the end
     * picker.
     */
    private fun showTimePicker(startTime: Boolean) {
        val timePickerDialog = TimePickerDialog.newInstance(
                this,
                if (startTime) Pref.dayTimeStartHour else Pref.dayTimeEndHour,
                if (startTime) Pref.dayTimeStartMinute else Pref.dayTimeEndMinute,
                true
        )

        timePickerDialog.vibrate(false)
        // Only the end picker is dismissed when the activity pauses. The start picker stays open
        // across a pause.
        timePickerDialog.dismissOnPause(!startTime)
        val title = (if (startTime) {
            activity!!.getString(R.string.sunrise_time)
        } else {
            activity!!.getString(R.string.sunset_time)
        }).toUpperCase()
        timePickerDialog.setTitle(title)
        timePickerDialog.setRetainInstance(false)
        if (!startTime) {
            // The end time must come after the pending start time.
            var hourOfDay = Pref.pendingStartHourOfDay
            // Example traces for the next-minute calculation: a pending start of 10:30 gives a
            // minimum of 10:31, and 10:59 gives 11:00.
            val minute = Pref.pendingStartMinuteOfDay
            var optimalMinute = 0
            if (minute == 59) {
                if (hourOfDay == 23)
                    hourOfDay = 0
                else
                    hourOfDay += 1
            } else
                optimalMinute = minute + 1
            // A pending start of 23:59 wraps to 00:00. In that case 23:59 is used as the minimum
            // instead.
            if (hourOfDay == 0 && optimalMinute == 0) {
                timePickerDialog.setMinTime(Timepoint(23, 59))
            } else {
                timePickerDialog.setMinTime(Timepoint(hourOfDay, optimalMinute))
            }
        }
        // These tags are what onTimeSet switches on, so they must match the strings there.
        timePickerDialog.show(activity!!.getFragmentManager(), if (startTime) "start-time-tag" else "end-time-tag")
    }

    /**
     * Nothing happens on dismissal. The preference keeps its previous colour.
     */
    override fun onColorChooserDismissed(dialog: ColorChooserDialog) {

    }

    /**
     * Any tag other than the two set in showColorChooser is ignored.
     */
    override fun onColorSelection(dialog: ColorChooserDialog, color: Int) {
        when (dialog.tag()) {
            "background" -> backgroundColor.setValue(color)
            "foreground" -> foregroundColor.setValue(color)
        }
    }

    /**
     * Values from the start picker are only held as pending. The saved range changes only when the
     * end picker confirms, so cancelling the end picker leaves the old range in place.
     */
    override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        when (view.tag) {
            "end-time-tag" -> {
                Pref.dayTimeStartHour = Pref.pendingStartHourOfDay
                Pref.dayTimeStartMinute = Pref.pendingStartMinuteOfDay
                Pref.dayTimeEndHour = hourOfDay
                Pref.dayTimeEndMinute = minute
                // Recreating rebuilds the screen, so the day-time summary is regenerated from the
                // newly saved values.
                activity!!.recreate()
            }

            "start-time-tag" -> {
                Pref.pendingStartHourOfDay = hourOfDay
                Pref.pendingStartMinuteOfDay = minute
                // Chains straight into the end picker, whose minimum is derived from the pending
                // start just stored.
                showTimePicker(false)
            }
        }
    }

    /**
     * Example: 7 becomes "07", and 12 stays "12".
     */
    private fun padTwoDigits(value: Int) = if (value < 10) "0" + value else value.toString()

    /**
     * Reads the navigation target that SettingsActivity put in the launching intent. The non-null
     * cast means the extra must be present.
     */
    private fun getSettingsNavigation() =
            activity!!.intent.getSerializableExtra(SettingsActivity.tag) as SettingsNavigation

    /**
     * Reads each preference by key and attaches the click and change listeners. A change listener
     * returning false rejects the new value, so the stored setting stays as it was.
     */
    private fun initializePreferences() {

        val actionPref = findPreference(activity!!.getString(R.string.setting_number_format)) as ListPreference
        val unshortenUrlOnClipboard = findPreference(activity!!.getString(R.string.setting_unshorten_url_on_clipboard)) as CheckBoxPreference
        // The unshorten option depends on the shared-link action and is set again on every change
        // below.
        unshortenUrlOnClipboard.setEnabled(actionPref.value.toInt() == 0)

        val hideLocalLinksPref = findPreference(activity!!.getString(R.string.setting_color_picker_type)) as SwitchPreferenceCompat
        val clipMonitorPref = findPreference(activity!!.getString(R.string.setting_clip_monitor)) as SwitchPreferenceCompat
        val selectFormatsPref = findPreference(activity!!.getString(R.string.key_setting_select_formats)) as Preference
        val appBehaviorPref = findPreference(activity!!.getString(R.string.key_setting_app_behavior)) as Preference
        val appThemePref = findPreference(activity!!.getString(R.string.setting_app_theme)) as ListPreference

        // Both entries open a sub-screen through replaceFragment instead of changing a value here.
        selectFormatsPref.setOnPreferenceClickListener { replaceFragment(ClipMonitorFragment()); true }

        appBehaviorPref.setOnPreferenceClickListener { replaceFragment(AppBehaviorFragment()); true }

        updateDayTimeSummary()
        // The day-time range can only be edited when the theme list value is "2". Because a theme
        // change recreates the activity, this check runs again with the new value.
        dayTimeRangePref.setEnabled(appThemePref.value.toInt() == 2)

        dayTimeRangePref.setOnPreferenceClickListener {
            showTimePicker(true)
            true
        }

        // Choosing the theme that is already set is rejected with no recreate. A different theme
        // is accepted and the activity is rebuilt.
        appThemePref.setOnPreferenceChangeListener { _, newValue ->
            if (Pref.appTheme != newValue) {
                activity!!.recreate()
                return@setOnPreferenceChangeListener true
            }
            return@setOnPreferenceChangeListener false
        }

        // Turning the switch on starts the monitor service and enables BootReceiver in the
        // manifest. Turning it off stops the service and disables the receiver. The change is
        // always accepted.
        clipMonitorPref.setOnPreferenceChangeListener { _, newValue ->
            val packageManager = activity!!.packageManager
            val bootReceiver = ComponentName(activity!!, BootReceiver::class.java)

            if (newValue as Boolean) {
                ClipboardMonitorService.start(context!!)
                // DONT_KILL_APP keeps the app's process running while the component state changes.
                packageManager.setComponentEnabledSetting(bootReceiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            } else {
                ClipboardMonitorService.stop(context!!)
                packageManager.setComponentEnabledSetting(bootReceiver,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            }
            true
        }

        // Shows a one-time hint, then clears the first-run flag so the hint does not appear again.
        defaultStructure.setOnPreferenceClickListener {
            if (Pref.isFirstRunDefaultStructure) {
                MaterialDialog.Builder(activity!!)
                        .content(R.string.setting_hint_default_structure)
                        .positiveText(R.string.ok)
                        .show()
                Pref.isFirstRunDefaultStructure = false
            }
            // Returning false leaves the click unhandled, so the list dialog still opens after the
            // hint.
            return@setOnPreferenceClickListener false
        }

        // Only an enabled structure can be changed here, so updateLengthPreference takes its
        // enabled branch.
        defaultStructure.setOnPreferenceChangeListener { _, newValue ->
            updateLengthPreference(Integer.parseInt(newValue.toString()).toStructure())
            return@setOnPreferenceChangeListener true
        }

        // Switching this off does not take effect straight away. A confirmation dialog opens, and
        // only its OK button unchecks the switch and asks the presenter to clear history. Cancel
        // leaves the switch on.
        hideLocalLinksPref.setOnPreferenceChangeListener { preference, newValue ->
            if (!(newValue as Boolean)) {
                MaterialDialog.Builder(activity!!)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .content(R.string.alert_clear_history)
                        .onPositive { _, _ ->
                            (preference as SwitchPreferenceCompat).setChecked(false)
                            presenter.clearHistory()
                        }
                        .show()
                // Rejects the original change so that the switch is only turned off through the
                // dialog.
                return@setOnPreferenceChangeListener false
            }
            return@setOnPreferenceChangeListener true
        }

        // Action "0" unlocks the unshorten option. Any other action forces it on and locks it.
        actionPref.setOnPreferenceChangeListener { _, newValue ->
            val action = newValue as String
            if (action == "0") {
                unshortenUrlOnClipboard.setEnabled(true)
            } else {
                unshortenUrlOnClipboard.setChecked(true)
                unshortenUrlOnClipboard.setEnabled(false)
            }
            return@setOnPreferenceChangeListener true
        }

        val customProviderPref = findPreference(activity!!.getString(R.string.key_setting_custom_provider)) as Preference
        customProviderPref.setOnPreferenceClickListener { replaceFragment(CustomProviderFragment()); true }

        val qrCodeSizePref = findPreference(activity!!.getString(R.string.setting_qr_code_size)) as Preference
        // Example: a stored size of 512 shows as "512 x 512".
        qrCodeSizePref.setSummary("${Pref.qrCodeSize} x ${Pref.qrCodeSize}")
        // Asks for one number that is used for both QR dimensions. Because the input callback runs
        // on every edit, the positive button is only enabled while the text is valid.
        qrCodeSizePref.setOnPreferenceClickListener {
            MaterialDialog.Builder(activity!!)
                    .title(R.string.hint_qr_format)
                    .content(R.string.hint_qr_dimensions_instruction)
                    .inputType(InputType.TYPE_CLASS_NUMBER)
                    .alwaysCallInputCallback()
                    .negativeText(R.string.cancel)
                    .onPositive { dialog, _ ->
                        Pref.qrCodeSize = Integer.parseInt(dialog.inputEditText!!.text.toString())
                        // Parsing here relies on the validation below having enabled the button
                        // only for numbers from 1 to 2500.
                        qrCodeSizePref.setSummary("${Pref.qrCodeSize} x ${Pref.qrCodeSize}")
                    }
                    .input(resources.getString(R.string.hint_size), Pref.qrCodeSize.toString(), false) { dialog, input ->
                        val isValid = when {
                            input.isBlank() -> false
                            // Input longer than four characters is rejected before parsing.
                            // Example: "2501" is parsed and is out of range, while "25000" never
                            // reaches parseInt.
                            input.length > 4 -> false
                            else -> {
                                val inputVal = Integer.parseInt(input.toString())
                                // Example: "0" and "2501" disable the button, while "1" and "2500"
                                // enable it.
                                inputVal in 1..2500
                            }
                        }
                        dialog.getActionButton(DialogAction.POSITIVE).isEnabled = isValid
                    }
                    .show()
            return@setOnPreferenceClickListener true
        }

        // Each colour preference opens the chooser instead of its own dialog, and the result comes
        // back through onColorSelection.
        foregroundColor.setOnPreferenceClickListener {
            showColorChooser(it as ColorPreferenceCompat, true)
            true
        }

        backgroundColor.setOnPreferenceClickListener {
            showColorChooser(it as ColorPreferenceCompat, false)
            true
        }

        // Turning this on starts authenticate, which may pick an account, request a permission or
        // call the presenter. Turning it off asks the presenter to clear the expand cache and
        // accepts the change.
        useAuthGoogle.setOnPreferenceChangeListener { _, newValue ->
            if ((newValue as Boolean)) {
                authenticate()
                // Returning false leaves the switch off until authentication completes and
                // showGoogleSignedIn sets it.
                return@setOnPreferenceChangeListener false
            } else {
                presenter.clearExpandCache()
            }
            return@setOnPreferenceChangeListener true
        }

        // Turning this on opens a login dialog. Sign-in is requested only when a network is
        // available; otherwise a no-network snackbar is shown on this fragment's view. Turning it
        // off asks the presenter to clear expand history.
        useAuthBitly.setOnPreferenceChangeListener { _, newValue ->
            if ((newValue as Boolean)) {
                val bitlyAuthDialog = MaterialDialog.Builder(activity!!)
                        .cancelable(true)
                        .title(R.string.setting_use_auth_bitly_hint)
                        .customView(R.layout.bitly_login, true)
                        .titleGravity(GravityEnum.CENTER)
                        .positiveText(R.string.login)
                        .negativeText(R.string.cancel)
                        .onPositive { dialog, _ ->
                            val bitlyUsername = dialog.customView?.findViewById<TextInputEditText>(R.id.bitlyUsernameEditText)?.text.toString()
                            val bitlyPassword = dialog.customView?.findViewById<TextInputEditText>(R.id.bitlyPasswordEditText)?.text.toString()
                            // The credentials come from the dialog's own views, read when the
                            // button is pressed.
                            if (dialog.context.isNetworkConnected()) {
                                presenter.signInBitly(bitlyUsername, bitlyPassword)
                            } else this.view?.showNoNetworkSnackbar()
                        }.build()

                val bitlyUsernameInput = bitlyAuthDialog.customView?.findViewById<TextInputEditText>(R.id.bitlyUsernameEditText)
                val bitlyPasswordInput = bitlyAuthDialog.customView?.findViewById<TextInputEditText>(R.id.bitlyPasswordEditText)
                // textChanges emits the current text first, so the login button starts disabled
                // while both fields are empty.
                val usernameObservable: Observable<CharSequence> = RxTextView.textChanges(bitlyUsernameInput!!)
                val passwordObservable: Observable<CharSequence> = RxTextView.textChanges(bitlyPasswordInput!!)
                val combined = Observables.combineLatest(usernameObservable, passwordObservable)
                        .subscribe { bitlyAuthDialog.getActionButton(DialogAction.POSITIVE).isEnabled = it.first.isNotBlank() && it.second.isNotBlank() }
                // Stored so the subscription ends in onDetach. A dismissed dialog's subscription
                // stays until then.
                combined.addTo(disposables)
                bitlyAuthDialog.show()
                // Returning false leaves the switch unchanged. It only turns on later through
                // showBitlySignedIn.
                return@setOnPreferenceChangeListener false
            } else {
                presenter.clearExpandHistory()
            }
            return@setOnPreferenceChangeListener true
        }
    }

    /**
     * Sign-in has three outcomes. With no account chosen, the picker opens, and its result calls
     * this method again. With an account and a network, the presenter signs in. Without a network,
     * a snackbar is shown.
     */
    private fun authenticate() {
        val accountName = authAccount
        if (accountName == null) {
            pickUserAccount()
        } else {
            if (context!!.isNetworkConnected()) {
                presenter.signInGoogle(accountName)
            } else {
                this.view?.showNoNetworkSnackbar()
            }
        }
    }

    /**
     * GET_ACCOUNTS is requested through Dexter before the account picker opens. The listener runs
     * on the calling thread because onSameThread is used.
     */
    private fun pickUserAccount() {
        Dexter.withActivity(activity!!)
                .withPermission(Manifest.permission.GET_ACCOUNTS)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        // Restricts the picker to Google accounts. The picker's result arrives in
                        // onActivityResult under REQUEST_CODE_PICK_GOOGLE_ACCOUNT.
                        val accountTypes = arrayOf("com.google")
                        try {
                            val intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null, null, null, null)
                            startActivityForResult(intent, REQUEST_CODE_PICK_GOOGLE_ACCOUNT)
                        } catch (e: ActivityNotFoundException) {
                            // No activity can handle the picker, so the availability of Google
                            // Play services is checked to choose which message to show.
                            val api = GoogleApiAvailability.getInstance()
                            val resultCode = api.isGooglePlayServicesAvailable(activity!!)
                            if (api.isUserResolvableError(resultCode)) {
                                // A missing service and a non-resolvable error both get the same
                                // unsupported dialog. Other resolvable errors get Google's own
                                // error dialog.
                                if (resultCode == ConnectionResult.SERVICE_MISSING) {
                                    MaterialDialog.Builder(activity!!)
                                            .title(R.string.google_play_services_unsupported_title)
                                            .content(R.string.google_play_services_unsupported_message)
                                            .positiveText(android.R.string.ok)
                                            .onPositive { dialog, _ -> dialog.dismiss() }
                                            .show()
                                } else {
                                    api.showErrorDialogFragment(activity!!, resultCode, 0)
                                }
                            } else {
                                MaterialDialog.Builder(activity!!)
                                        .title(R.string.google_play_services_unsupported_title)
                                        .content(R.string.google_play_services_unsupported_message)
                                        .positiveText(android.R.string.ok)
                                        .onPositive { dialog, _ -> dialog.dismiss() }
                                        .show()
                            }
                        }
                    }

                    // A denied permission only shows an explanation; authentication stops there.
                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        MaterialDialog.Builder(activity!!)
                                .title(R.string.alert_permission_blocked_title)
                                .content(R.string.alert_permission_blocked_message)
                                .positiveText(R.string.ok)
                                .show()
                    }

                    // The request continues only once the rationale dialog is dismissed, in any
                    // way.
                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        MaterialDialog.Builder(activity!!)
                                .title(R.string.alert_permission_rationale_title)
                                .content(R.string.alert_permission_rationale_message)
                                .positiveText(R.string.ok)
                                .dismissListener { token.continuePermissionRequest() }
                                .show()
                    }
                }).onSameThread().check()
    }

    /**
     * Example: a range of 6:05 to 18:30 shows as "06:05 - 18:30".
     */
    private fun updateDayTimeSummary() {
        val summary = padTwoDigits(Pref.dayTimeStartHour) + ":" + padTwoDigits(Pref.dayTimeStartMinute) +
                " - " + padTwoDigits(Pref.dayTimeEndHour) + ":" + padTwoDigits(Pref.dayTimeEndMinute)
        dayTimeRangePref.setSummary(summary)
    }

    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        // Preferences must be inflated before initializePreferences, because the lazy lookups
        // above find them by key. The presenter starts last so showProviderNames finds those preferences
        // already set up.
        addPreferencesFromResource(R.xml.settings_prefs)
        initializePreferences()
        presenter.start()
    }

    /**
     * NumberPickerPreference has no built-in dialog, so its own dialog fragment is shown, with
     * this fragment as the target. The tag matches the one the support library uses for its
     * preference dialogs. Every other preference type uses the default handling.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is NumberPickerPreference) {
            val dialogFragment = NumberPickerPreferenceDialogFragment.newInstance(preference)
            dialogFragment.setTargetFragment(this, 0)
            dialogFragment.show(fragmentManager, "android.support.v7.preference.PreferenceFragment.DIALOG")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * The presenter calls this with the available provider names. It refreshes the summary and the
     * structure and length state for the saved provider, then rebinds the click listener.
     */
    override fun showProviderNames(allProviders: List<String>) {
        val providerName = Pref.defaultProvider
        defaultProviderPref.setSummary(providerName)
        val provider = providerName.toProvider()
        updateStructureForProvider(provider)
        defaultProviderPref.setOnPreferenceClickListener {
            MaterialDialog.Builder(context!!)
                    .items(allProviders)
                    .title(R.string.title_select_url)
                    .negativeText(R.string.btn_cancel)
                    .itemsCallbackSingleChoice(allProviders.indexOf(providerName)) { dialog, _, _, text ->
                        Pref.defaultProvider = text.toString()
                        // Calling this method again after a choice updates the summary and
                        // dependent preferences, and rebinds the listener with the new name so the
                        // next dialog preselects it.
                        this.showProviderNames(allProviders)
                        dialog.dismiss()
                        return@itemsCallbackSingleChoice true
                    }
                    .show()
            return@setOnPreferenceClickListener true
        }
    }

    /**
     * Asking to show while the dialog is already visible does nothing. Any inactive call hides it.
     */
    override fun showProgress(active: Boolean) {
        if (active && !progressDialog.isShowing)
            progressDialog.show()
        else if (!active) progressDialog.hide()
    }

    /**
     * The error dialog's result returns under REQUEST_CODE_RECOVER_PLAY_SERVICES, which retries
     * authenticate.
     */
    override fun showPlayServicesError(statusCode: Int) {
        val errorDialog = GooglePlayServicesUtil.getErrorDialog(statusCode, activity, REQUEST_CODE_RECOVER_PLAY_SERVICES)
        errorDialog.show()
    }

    override fun showAuthFailed() {
        Toast.makeText(activity, R.string.auth_failed_message, Toast.LENGTH_SHORT).show()
    }

    override fun showSignedOut() {
        Toast.makeText(activity, R.string.message_not_logged, Toast.LENGTH_SHORT).show()
    }

    /**
     * The switch is set here because the change listener rejected the original toggle.
     */
    override fun showBitlySignedIn() {
        useAuthBitly.setChecked(true)
        MaterialDialog.Builder(context!!)
                .title(R.string.title_alert_login)
                .positiveText(R.string.ok)
                .content(R.string.message_alert_login)
                .show()
    }

    override fun showPermissionDenied() {
        Toast.makeText(activity, R.string.message_permission_blocked, Toast.LENGTH_SHORT).show()
    }

    /**
     * The switch is set here because the change listener rejected the original toggle.
     */
    override fun showGoogleSignedIn() {
        useAuthGoogle.setChecked(true)
        MaterialDialog.Builder(context!!)
                .title(R.string.title_alert_login)
                .positiveText(R.string.ok)
                .content(R.string.message_alert_login)
                .show()
    }

    /**
     * Results from intents started by the presenter share the recovery request code, so a
     * successful result retries authenticate.
     */
    override fun startIntentForResult(intent: Intent) {
        startActivityForResult(intent, REQUEST_CODE_RECOVER_PLAY_SERVICES)
    }

    /**
     * Results with request codes other than these two are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_PICK_GOOGLE_ACCOUNT ->
                if (resultCode == Activity.RESULT_OK) {
                    // If the result has no account name, authAccount stays null and authenticate
                    // opens the picker again.
                    authAccount = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    authenticate()
                } else {
                    Toast.makeText(activity, R.string.auth_failed_message, Toast.LENGTH_SHORT).show()
                }

            REQUEST_CODE_RECOVER_PLAY_SERVICES ->
                if (resultCode == Activity.RESULT_OK) {
                    authenticate()
                } else {
                    Toast.makeText(activity, getString(R.string.auth_failed_message), Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * After dispose, the CompositeDisposable disposes anything added to it at once. The presenter
     * is stopped so it no longer calls back into this view.
     */
    override fun onDetach() {
        super.onDetach()
        disposables.dispose()
        presenter.stop()
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.title_settings)
    }

    /**
     * The requested navigation runs only on a fresh creation, not when the fragment is restored
     * from saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            when (getSettingsNavigation()) {
                // Scrolls the settings list to item 22.
                SettingsNavigation.SIGN_IN -> listView.smoothScrollToPosition(22)
                SettingsNavigation.CLIP_MONITOR -> replaceFragment(ClipMonitorFragment())
                else -> {
                }
            }
            // Resets the extra to NONE so a later fresh creation from the same intent does not
            // navigate again.
            activity?.intent?.putExtra(SettingsActivity.tag, SettingsNavigation.NONE)
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the account picker result apart from the
     * Play services recovery result.
     */
    companion object {
        private const val REQUEST_CODE_PICK_GOOGLE_ACCOUNT = 741
        private const val REQUEST_CODE_RECOVER_PLAY_SERVICES = 562
    }
}
