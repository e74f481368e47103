/*
 * Builds the app's settings screen. The activity hosts one preference fragment, and that fragment
 * wires each preference to listeners that store values in the default SharedPreferences, enable or
 * disable dependent preferences, or open dialogs. The chosen shortening provider decides whether
 * the URL structure preference is enabled, and the structure value then decides whether the URL
 * length preference is enabled. Color picks go from the chooser dialog through the activity's
 * onColorSelection to a listener the fragment installs, matched by the dialog's tag. Google and
 * Bitly sign-in store tokens under preference keys, and their switches turn on only once a token
 * has arrived.
 */
package com.kizitonwose.urlmanager.activity;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.ColorInt;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.AccountPicker;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.kizitonwose.colorpreference.ColorPreference;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.ToolbarActivity;
import com.kizitonwose.urlmanager.model.CustomProviderItem;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.BootReceiver;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService;
import com.kizitonwose.urlmanager.feature.donation.DonationActivity;
import com.kizitonwose.urlmanager.pref.NumberPickerPreference;
import com.kizitonwose.urlmanager.pref.SingleChoiceListPreference;
import com.kizitonwose.urlmanager.pref.SingleChoiceListPreference2;
import com.kizitonwose.urlmanager.pref.SwitchFixPreference;
import com.kizitonwose.urlmanager.utils.AppController;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.UrlDatabase;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts SettingsFragment and receives ColorChooserDialog results. showColorChooser builds each
 * chooser with this activity as its callback, so picks arrive here first and are passed on to
 * colorListener.
 */
public class SettingsActivity extends ToolbarActivity implements ColorChooserDialog.ColorCallback {

    /**
     * Set by SettingsFragment.onCreate to a listener that updates the foreground or background
     * color preference. While it is null, color selections are dropped.
     */
    ColorChangeListener colorListener;

    @Override
    public final void onColorSelection(ColorChooserDialog dialog, @ColorInt int selectedColor) {
        if (colorListener != null) {
            // The tag is "foreground" or "background", as set by showColorChooser, and tells the
            // listener which ColorPreference receives the color.
            String colorTag = dialog.tag();
            colorListener.onColorChanged(selectedColor, colorTag);
        }
    }

    @Override
    public final void onColorChooserDismissed(ColorChooserDialog dialog) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace puts a fresh fragment into android.R.id.content each time the activity is
        // created, including after recreate(), so only one settings fragment is shown. The
        // platform fragment manager is used because SettingsFragment extends
        // android.preference.PreferenceFragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, so any menu event counts as handled, even for
        // ids that are not listed. The home arrow closes the screen, and the donate item opens
        // DonationActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_donate:
                startActivity(new Intent(this, DonationActivity.class));
        }
        return true;
    }

    public interface ColorChangeListener {
        void onColorChanged(@ColorInt int color, String colorTag);
    }

    /**
     * The fragment is also the TimePickerDialog listener, so one instance receives both the start
     * pick and the end pick of the day-time range and tells them apart by dialog tag.
     */
    public static final class SettingsFragment extends PreferenceFragment implements TimePickerDialog.OnTimeSetListener {

        /**
         * Found in onCreate. updateUrlLengthEnabled and updateStructureForProvider use this field
         * and urlStructurePref, so neither method may run before onCreate assigns them.
         */
        private NumberPickerPreference urlLengthPref;
        private SingleChoiceListPreference urlStructurePref;
        private Preference dayTimeRangePref;

        @Override
        public final void onSaveInstanceState(Bundle outState) {
            // The scroll position is written to SharedPreferences under key_index and key_top.
            // That way it outlives getActivity().recreate(), and the onStart of the next fragment
            // instance reads it back.
            final int listViewIndex = listView.getFirstVisiblePosition();
            final View listViewTopMostView = listView.getChildAt(0);
            // Gives the pixel offset of the first visible row below the list's top padding. For
            // example, a row top at 40 with padding 16 gives 24. With no rows on screen the offset
            // is 0.
            final int listViewY = (listViewTopMostView == null) ? 0 : listViewTopMostView.getTop() - listView.getPaddingTop();
            prefs.edit().putInt("key_index", listViewIndex).putInt("key_top", listViewY).apply();
            super.onSaveInstanceState(outState);
        }

        @Override
        public final void onStart() {
            super.onStart();
            // listView is assigned in onViewCreated, which runs before onStart, so it is already
            // set here.
            int listViewIndex = prefs.getInt("key_index", 0);
            int listViewY = prefs.getInt("key_top", 0);
            listView.setSelectionFromTop(listViewIndex, listViewY);
            // The saved position is zeroed right after it is restored, so a later ordinary start
            // of the screen opens at the top instead of at a stale position.
            prefs.edit().putInt("key_index", 0).putInt("key_top", 0).apply();
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // This is the PreferenceFragment's own list. It is kept so the scroll position can be
            // read in onSaveInstanceState and set again in onStart.
            listView = (ListView) view.findViewById(android.R.id.list);
        }

        private ListView listView;

        private static String formatTwoDigits(int number) {
            // Pads single digits with a leading zero: 7 becomes "07" and 12 stays "12". The
            // ternary mixes a String and an int, so the result is boxed to Object, and
            // String.valueOf turns either one back into text.
            return String.valueOf(number < 10 ? "0" + number : number);
        }

        private void updateDayTimeSummary(int startHour, int startMinute, int endHour, int endMinute) {
            // Builds "HH:MM – HH:MM" with an en dash. The defaults 6, 30, 18, 30 give "06:30 –
            // 18:30".
            String summary = formatTwoDigits(startHour) + ":" + formatTwoDigits(startMinute) +
                    " \u2013 " + formatTwoDigits(endHour) + ":" + formatTwoDigits(endMinute);
            dayTimeRangePref.setSummary(summary);
        }

        /**
         * Holds the start time picked in the first dialog until the end time is picked. Only then
         * does onTimeSet write both ends to preferences.
         */
        int startHour, startMinute;
        /**
         * providerItems and providerNames are parallel lists: providerNames.get(i) is the name of
         * providerItems.get(i). updateStructureForProvider relies on this to map a chosen name
         * back to its item. setupProviderPreference rebuilds both.
         */
        private ArrayList<CustomProviderItem> providerItems = new ArrayList<>();
        private ArrayList<String> providerNames = new ArrayList<>();
        UrlDatabase providerDb;
        SharedPreferences prefs;
        /**
         * The checked state of both switches is set by code. Their change listeners return false,
         * and setChecked(true) is called only after a token has been stored.
         */
        SwitchFixPreference googleAuthPref;
        SwitchFixPreference bitlyAuthPref;
        /**
         * These fields are reassigned each time the Bitly login dialog is built. The username and
         * password strings are captured when the positive button is pressed and are read later by
         * the request's getHeaders.
         */
        MaterialEditText bitlyUsernameEdit;
        MaterialEditText bitlyPasswordEdit;
        String bitlyUsername;
        String bitlyPassword;
        /**
         * Holds the account name returned by the picker. While it is null, startGoogleSignIn asks
         * for an account first; once it is set, sign-in goes straight to fetching a token.
         */
        String googleAccount = null;
        Preference defProviderPref;

        /**
         * The defaults 6:30 and 18:30 must match those used for the summary in onCreate. The keys
         * must match the ones written in onTimeSet.
         */
        private void showTimePicker(boolean isStart) {
            // Each picker opens at the saved time for its end of the range, or at the defaults
            // when nothing has been saved yet.
            SharedPreferences sharedPreferences = dayTimeRangePref.getSharedPreferences();
            int defaultStartHour = sharedPreferences.getInt("day-time-start-hour", 6);
            int defaultStartMinute = sharedPreferences.getInt("day-time-start-minute", 30);
            int defaultEndHour = sharedPreferences.getInt("day-time-end-hour", 18);
            int defaultEndMinute = sharedPreferences.getInt("day-time-end-minute", 30);

            TimePickerDialog dpd = TimePickerDialog.newInstance(this,
                    isStart ? defaultStartHour : defaultEndHour,
                    isStart ? defaultStartMinute : defaultEndMinute, true);

            dpd.vibrate(false);
            // The start picker is shown light and the end picker dark, and the title names which
            // end of the range is being picked.
            dpd.setThemeDark(!isStart);
            dpd.setTitle(isStart ? getActivity().getString(R.string.sunrise_time).toUpperCase() : getActivity().getString(R.string.sunset_time).toUpperCase());
            dpd.setRetainInstance(false);
            // The end picker cannot go below one minute past the chosen start. A minute of 59
            // rolls over to 0 and bumps the hour, with hour 23 wrapping to 0. So start 10:59 gives
            // a minimum of 11:00, and start 06:30 gives 06:31.
            if (!isStart) {
                int minHour = startHour, minMinute = startMinute;
                if (minMinute == 59) {
                    if (minHour == 23)
                        minHour = 0;
                    else
                        ++minHour;
                }
                if (minMinute == 59)
                    minMinute = 0;
                else
                    ++minMinute;

                // A start of 23:59 wraps to 00:00, which is replaced by a minimum of 23:59, the
                // latest time the picker offers.
                if (minHour == 0 && minMinute == 0)
                    dpd.setMinTime(new Timepoint(23, 59));
                else
                    dpd.setMinTime(new Timepoint(minHour, minMinute));
            }
            // These tags are the strings onTimeSet switches on, so both places must change together.
            dpd.show(getActivity().getFragmentManager(), isStart ? "start-time-tag" : "end-time-tag");
        }

        @Override
        public final void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            // Both dialogs report to this one listener, so the tag passed to show() decides which
            // end of the range was picked.
            switch (view.getTag()) {
                case "start-time-tag":
                    // Picking the start saves nothing. It stores the time in the fields and opens
                    // the end picker, whose minimum is derived from them. If the end picker is
                    // dismissed, the stored range stays as it was.
                    startHour = hourOfDay;
                    startMinute = minute;
                    showTimePicker(false);
                    break;
                case "end-time-tag":
                    updateDayTimeSummary(startHour, startMinute, hourOfDay, minute);

                    // Uses the same keys that showTimePicker and onCreate read. The start values
                    // come from the fields set by the first dialog.
                    dayTimeRangePref.getSharedPreferences().edit()
                            .putInt("day-time-start-hour", startHour)
                            .putInt("day-time-start-minute", startMinute)
                            .putInt("day-time-end-hour", hourOfDay)
                            .putInt("day-time-end-minute", minute)
                            .apply();
                    // Recreates the activity so the whole screen is rebuilt with the new values.
                    // onSaveInstanceState and onStart carry the scroll position across.
                    getActivity().recreate();
                    break;
            }
        }

        /**
         * Starts Google sign-in along one of two paths. With no account yet, it asks for
         * GET_ACCOUNTS through Dexter and then opens the account picker, whose result returns to
         * onActivityResult under request code 741. With an account already picked, it starts
         * GoogleTokenTask directly, which is also the path a retry from request code 562 takes.
         */
        private void startGoogleSignIn() {
            if (googleAccount == null) {
                //Google sign in
                PermissionListener accountPermissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Limits the picker to Google accounts.
                        String[] accountTypes = new String[]{"com.google"};

                        try {
                            Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null, null, null, null);
                            // The picker belongs to the Play services package. When that package
                            // is absent, startActivityForResult throws the ActivityNotFoundException
                            // handled below.

                            //Request code for picking an account
                            startActivityForResult(intent, 741);
                        } catch (ActivityNotFoundException e) {
                            // Turns the switch off first, since sign-in cannot go on without the
                            // picker.
                            googleAuthPref.setChecked(false);

                            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                            int result = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());
                            // Handles three outcomes. A missing Play services package that the
                            // user could fix gets the app's own dialog. Other fixable errors get
                            // the Play services error dialog, with request code 0. Errors the user
                            // cannot fix get the same app dialog as the missing-package case.
                            if (googleApiAvailability.isUserResolvableError(result)) {//User resolvable error
                                if (result == ConnectionResult.SERVICE_MISSING) {
                                    //GMS is not installed
                                    new MaterialDialog.Builder(getActivity())
                                            .title(R.string.play_services_missing_dialog_title)
                                            .content(R.string.play_services_missing_dialog_content)
                                            .positiveText(android.R.string.ok)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                } else {
                                    googleApiAvailability.showErrorDialogFragment(getActivity(), result, 0, null);
                                }
                            } else {
                                new MaterialDialog.Builder(getActivity())
                                        .title(R.string.play_services_missing_dialog_title)
                                        .content(R.string.play_services_missing_dialog_content)
                                        .positiveText(android.R.string.ok)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                        // The permission request resumes only when the rationale dialog is
                        // dismissed, through the token Dexter passes in.
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.permission_account_rationale_title)
                                .content(R.string.permission_account_rationale_content)
                                .positiveText(R.string.ok_text)
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        token.continuePermissionRequest();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // The switch needs no change on denial: the change listener returned
                        // false, so it was never turned on.
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.permission_account_denied_title)
                                .content(R.string.permission_account_denied_content)
                                .positiveText(R.string.ok_text)
                                .show();
                    }
                };

                // Dexter checks GET_ACCOUNTS and then calls onPermissionGranted,
                // onPermissionRationaleShouldBeShown or onPermissionDenied on the listener above.
                Dexter.withActivity(getActivity()).withPermission(Manifest.permission.GET_ACCOUNTS).withListener(accountPermissionListener).check();
            } else {
                //Already signed in
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // The scope string is passed unchanged to GoogleAuthUtil.getToken inside the
                    // task.
                    new GoogleTokenTask(getActivity(), googleAccount, "oauth2:https://www.googleapis.com/auth/urlshortener").execute();
                } else {
                    // Without a network the switch stays off and a snackbar says so.
                    googleAuthPref.setChecked(false);
                    AppUtils.showSnackbar(getView(), getString(R.string.snackbar_no_network_txt));
                }
            }
        }

        /**
         * Decides whether urlLengthPref can be edited. With the structure preference enabled,
         * values "2" and "4" force the length to 6 and lock it, and any other value unlocks it.
         * With the structure preference disabled, the length stays locked whatever the value. For
         * example, enabled with "4" calls saveValue(6), and the break then reaches
         * setEnabled(false).
         */
        private void updateUrlLengthEnabled(String urlStructure) {
            boolean isUrlStructureEnabled = urlStructurePref.isEnabled();
            if (isUrlStructureEnabled) {
                switch (urlStructure) {
                    case "2":
                    case "4":
                        urlLengthPref.saveValue(6);
                        break;
                    default:
                        urlLengthPref.setEnabled(true);
                        return;
                }
            }
            urlLengthPref.setEnabled(false);
        }

        @Override
        public final void onResume() {
            super.onResume();
            // When dev_settings_changed is true, the provider list and the preferences that depend
            // on it are rebuilt from the database each time the screen resumes.
            if (prefs.getBoolean("dev_settings_changed", false)) {
                setupProviderPreference();
            }
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Preferences must be inflated from settings_prefs before any of the findPreference
            // calls below.
            addPreferencesFromResource(R.xml.settings_prefs);

            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            ColorPreference foregroundColorPref, backgroundColorPref;

            urlLengthPref = (NumberPickerPreference) findPreference("url_length_pref");
            // The XML entry must be a SingleChoiceListPreference2. The cast result is stored in a
            // SingleChoiceListPreference field, so the first type is a subtype of the second.
            urlStructurePref = (SingleChoiceListPreference2) findPreference("url_structure_pref");
            foregroundColorPref = (ColorPreference) findPreference("foreground_color_pref");
            backgroundColorPref = (ColorPreference) findPreference("background_color_pref");
            final Preference qrSizePref = findPreference("qr_size_pref");
            SingleChoiceListPreference defaultActionPref = (SingleChoiceListPreference) findPreference("default_action");
            final CheckBoxPreference urlExtractionPref = (CheckBoxPreference) findPreference("url_extraction");
            // URL extraction can be changed only while the default action is "0". The
            // defaultActionPref listener below keeps this in step after later changes.
            urlExtractionPref.setEnabled(defaultActionPref.getValue().equals("0"));
            final SwitchFixPreference enableMonitorPref = (SwitchFixPreference) findPreference("enable_monitor");
            SwitchFixPreference hideLocalPref = (SwitchFixPreference) findPreference("hide_local");
            final Preference clipMonitorConfigPref = findPreference("clip_monitor_config");
            final Preference generalAppBehaviorPref = findPreference("general_app_behavior");
            final SingleChoiceListPreference appThemePref = (SingleChoiceListPreference) findPreference("app_theme");
            dayTimeRangePref = findPreference("day_time_range_pref");

            // Has to run after urlLengthPref and urlStructurePref are assigned, because it ends by
            // calling updateStructureForProvider.
            setupProviderPreference();

            // Both this preference and general_app_behavior open OtherSettingsActivity. The
            // settings_to_show extra, "CLIP_MONITOR" or "APP_BEHAVIOR", selects which group it
            // shows.
            clipMonitorConfigPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), OtherSettingsActivity.class);
                    intent.putExtra("settings_to_show", "CLIP_MONITOR");
                    startActivity(intent);
                    return true;
                }
            });

            generalAppBehaviorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), OtherSettingsActivity.class);
                    intent.putExtra("settings_to_show", "APP_BEHAVIOR");
                    startActivity(intent);
                    return true;
                }
            });

            // Receives colors forwarded by SettingsActivity.onColorSelection. The tag chooses the
            // preference, and unknown tags are ignored. The listener is then stored on the
            // activity, replacing one left by an earlier fragment instance.
            final ColorChangeListener listener = new ColorChangeListener() {
                @Override
                public void onColorChanged(@ColorInt int color, String colorTag) {
                    switch (colorTag) {
                        case "foreground":
                            foregroundColorPref.setColor(color);
                            break;
                        case "background":
                            backgroundColorPref.setColor(color);
                            break;
                    }
                }
            };

            ((SettingsActivity) getActivity()).colorListener = listener;

            //Set up day time range summary and listener
            updateDayTimeSummary(prefs.getInt("day-time-start-hour", 6),
                    prefs.getInt("day-time-start-minute", 30),
                    prefs.getInt("day-time-end-hour", 18),
                    prefs.getInt("day-time-end-minute", 30));
            // The day-time range can be picked only when the theme value is "2". A theme change
            // recreates the activity, so this check runs again with the new value.
            dayTimeRangePref.setEnabled(appThemePref.getValue().equals("2"));
            dayTimeRangePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showTimePicker(true);
                    return true;
                }
            });
            // Picking the current theme again returns false, leaving the stored value and the
            // screen as they are. Any other value recreates the activity and returns true so the
            // preference stores the new value.
            appThemePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Compares the stored value, defaulting to "0", with the new one. For example,
                    // a stored "1" and a new "1" count as no change.
                    String oldValue = preference.getSharedPreferences().getString(preference.getKey(), "0");
                    if (oldValue.equals(newValue))
                        return false;
                    getActivity().recreate();
                    return true;
                }
            });

            // Turning the monitor on starts ClipboardMonitorService and enables BootReceiver;
            // turning it off stops the service and disables the receiver. DONT_KILL_APP keeps the
            // app process running while the component state changes. Returning true stores the
            // switch state.
            enableMonitorPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    PackageManager packageManager = getActivity().getPackageManager();
                    final ComponentName bootReceiverComp = new ComponentName(getActivity(), BootReceiver.class);
                    boolean isEnabled = (Boolean) newValue;
                    if (isEnabled) {
                        getActivity().startService(new Intent(getActivity(), ClipboardMonitorService.class));

                        //Enable the broadcast receiver
                        packageManager.setComponentEnabledSetting(bootReceiverComp,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    } else {
                        getActivity().stopService(new Intent(getActivity(), ClipboardMonitorService.class));

                        //Disable the broadcast receiver
                        packageManager.setComponentEnabledSetting(bootReceiverComp,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    }
                    return true;
                }
            });

            urlStructurePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Keeps the length preference in step with the newly chosen structure.
                    updateUrlLengthEnabled((String) newValue);
                    return true;
                }
            });

            urlStructurePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The first click shows custom_provider_pref_info and clears
                    // first_run_def_structure, so the notice appears only once. Returning false
                    // lets the preference go on with its own click handling and open its list.
                    boolean isFirstRun = preference.getSharedPreferences().getBoolean("first_run_def_structure", true);
                    if (isFirstRun) {
                        new MaterialDialog.Builder(getActivity())
                                .content(R.string.custom_provider_pref_info)
                                .positiveText(R.string.ok_text)
                                .show();
                        preference.getSharedPreferences().edit().putBoolean("first_run_def_structure", false).apply();
                    }
                    return false;
                }
            });

            hideLocalPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference, Object newValue) {
                    // Turning hiding on is accepted at once. Turning it off returns false, so the
                    // switch stays on. Only the dialog's OK removes hidden_local_items and then
                    // turns the switch off itself; Cancel leaves both unchanged.
                    boolean isChecked = ((Boolean) newValue);
                    if (isChecked)
                        return true;
                    else {
                        new MaterialDialog.Builder(getActivity())
                                .positiveText(R.string.ok_text)
                                .negativeText(R.string.cancel_text)
                                .content(R.string.hide_local_pref_off_message)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().remove("hidden_local_items").apply();
                                        ((SwitchFixPreference) preference).setChecked(false);
                                    }
                                })
                                .show();
                    }
                    return false;
                }
            });

            googleAuthPref = (SwitchFixPreference) findPreference("use_googl_auth");
            bitlyAuthPref = (SwitchFixPreference) findPreference("use_bitly_auth");
            final Preference devOptionsPref = findPreference("dev_options");

            defaultActionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Only "0" leaves URL extraction for the user to set. "1", "2" and "3" force
                    // it checked and lock it. Any other value leaves it unchanged. Returning true
                    // stores the new action.
                    String value = ((String) newValue);
                    switch (value) {
                        case "0":
                            if (!urlExtractionPref.isEnabled())
                                urlExtractionPref.setEnabled(true);
                            break;
                        case "1":
                            if (!urlExtractionPref.isChecked())
                                urlExtractionPref.setChecked(true);
                            if (urlExtractionPref.isEnabled())
                                urlExtractionPref.setEnabled(false);
                            break;
                        case "2":
                            if (!urlExtractionPref.isChecked())
                                urlExtractionPref.setChecked(true);
                            if (urlExtractionPref.isEnabled())
                                urlExtractionPref.setEnabled(false);
                            break;
                        case "3":
                            if (!urlExtractionPref.isChecked())
                                urlExtractionPref.setChecked(true);
                            if (urlExtractionPref.isEnabled())
                                urlExtractionPref.setEnabled(false);
                            break;
                    }
                    return true;
                }
            });

            devOptionsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), CustomProviderActivity.class);
                    startActivity(intent);
                    return true;
                }
            });

            // Shows the size as "N x N", taken from qr_size_pref or from the default integer
            // resource when unset. For example, 500 gives "500 x 500".
            qrSizePref.setSummary(String.valueOf(prefs.getInt("qr_size_pref", getResources().getInteger(R.integer.default_qr_size_pref)))
                    + " x " + String.valueOf(prefs.getInt("qr_size_pref", getResources().getInteger(R.integer.default_qr_size_pref))));

            foregroundColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showColorChooser((ColorPreference) preference, true);
                    return true;
                }
            });
            backgroundColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showColorChooser((ColorPreference) preference, false);
                    return true;
                }
            });

            qrSizePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // alwaysCallInputCallback runs the input callback on every change to the text,
                    // so the positive button's enabled state follows what is typed.
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.qr_code_size_wtih_pixels_pref_txt)
                            .content(R.string.qr_code_size_input_custom_content)
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .alwaysCallInputCallback()
                            .negativeText(R.string.cancel_text)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Parses the text in the field and saves it under
                                    // qr_size_pref, then shows the same value in the summary.
                                    int length = Integer.valueOf(dialog.getInputEditText().getText().toString());
                                    SharedPreferences.Editor editor = preference.getEditor();
                                    editor.putInt("qr_size_pref", length);
                                    editor.apply();
                                    qrSizePref.setSummary(String.valueOf(length) + " x " + String.valueOf(length));
                                }
                            })
                            .input(getResources().getString(R.string.qr_code_size_input_custom_hint),
                                    String.valueOf(prefs.getInt("qr_size_pref", getResources().getInteger(R.integer.default_qr_size_pref))),
                                    false, new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            final View positive = dialog.getActionButton(DialogAction.POSITIVE);
                                            // Rejects empty input and anything over four
                                            // characters before parsing, so parseInt sees at most
                                            // four characters. It then accepts only 1 to 2500. For
                                            // example, "0" and "3000" disable the button, "2500"
                                            // enables it, and "12345" is stopped by its length.
                                            if (TextUtils.isEmpty(input) || input.length() > 4) {
                                                positive.setEnabled(false);
                                            } else {
                                                //Okay to proceed
                                                final int length = Integer.parseInt(input.toString());
                                                if (length > 2500 || length <= 0)
                                                    positive.setEnabled(false);
                                                else
                                                    positive.setEnabled(true);
                                            }
                                        }
                                    })
                            .show();
                    return true;
                }
            });

            googleAuthPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The listener always returns false, so only GoogleTokenTask turns the switch
                    // on, after a token is saved. Signing out turns the switch off and clears the
                    // stored email and token.
                    boolean checked = (Boolean) newValue;
                    if (checked) {//Fresh sign in
                        startGoogleSignIn();
                    } else {//Signing out
                        googleAuthPref.setChecked(false);
                        // Putting a null string removes the key, per SharedPreferences.Editor.
                        prefs.edit().putString("google_user_email", null).apply();
                        prefs.edit().putString("google_access_token", null).apply();
                    }
                    return false;
                }
            });

            bitlyAuthPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean checked = (Boolean) newValue;
                    if (checked) {//Fresh sign in
                        // As with the Google switch, returning false means this switch turns on
                        // only when a token has been stored. It is set off on Cancel, with no
                        // network, on a request error, and on an error response.
                        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                .cancelable(true)
                                .title(R.string.bitly_login_dialog_title)
                                .customView(R.layout.bitly_form, true)
                                .titleGravity(GravityEnum.CENTER)
                                .positiveText(R.string.authenticate_text)
                                .negativeText(R.string.cancel_text)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // The texts are captured here because getHeaders runs
                                        // later, when Volley sends the request, and reads these
                                        // fields.
                                        bitlyUsername = bitlyUsernameEdit.getText().toString();
                                        bitlyPassword = bitlyPasswordEdit.getText().toString();

                                        if (AppUtils.isNetworkAvailable(getActivity())) {
                                            //Lets send a request for access token
                                            final MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
                                                    .content(R.string.authenticating_text)
                                                    .cancelable(false)
                                                    .progress(true, 0)
                                                    .widgetColor(AppUtils.getThemeColor(getActivity()))
                                                    .progressIndeterminateStyle(true)
                                                    .build();
                                            progressDialog.show();
                                            // Sends a POST to Bitly's OAuth access_token endpoint
                                            // with the credentials in the Authorization header.
                                            // The response body is handled in onResponse after a
                                            // one-second delay.
                                            StringRequest req = new StringRequest(Request.Method.POST,
                                                    "https://api-ssl.bitly.com/oauth/access_token?client_id=YOUR_BITLY_CLIENT_ID&client_secret=YOUR_BITLY_CLIENT_SECRET",
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(final String response) {
                                                            Handler myHandler = new Handler();
                                                            //Show the result after a short delay
                                                            myHandler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progressDialog.dismiss();
                                                                    // A body containing "status_code" is treated as a
                                                                    // JSON error whose status_txt is shown, with
                                                                    // INVALID_LOGIN mapped to a localized message. Any
                                                                    // other body is stored whole as bitly_access_token.
                                                                    if (response.contains("status_code")) {//Failed
                                                                        try {
                                                                            JSONObject job = new JSONObject(response);
                                                                            String msg = job.getString("status_txt");
                                                                            bitlyAuthPref.setChecked(false);
                                                                            AppUtils.showSnackbar(getView(), msg.equals("INVALID_LOGIN") ? getString(R.string.incorrect_email_pass) : msg);
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } else {//success
                                                                        prefs.edit().putString("bitly_access_token", response).apply();
                                                                        bitlyAuthPref.setChecked(true);
                                                                        new MaterialDialog.Builder(getActivity())
                                                                                .title(R.string.auth_success_msg)
                                                                                .positiveText(R.string.ok_text)
                                                                                .content(R.string.auth_success_dialog_message)
                                                                                .show();
                                                                    }
                                                                }
                                                            }, 1000L);
                                                        }
                                                    }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // Network and HTTP failures dismiss the progress
                                                    // dialog, report a network error and leave the
                                                    // switch off.
                                                    progressDialog.dismiss();
                                                    AppUtils.showSnackbar(getView(), getString(R.string.snackbar_network_error_txt));
                                                    bitlyAuthPref.setChecked(false);
                                                }
                                            }) {
                                                @Override
                                                public Map<String, String> getHeaders() throws AuthFailureError {
                                                    Map<String, String> params = new HashMap<>();
                                                    // Builds HTTP Basic credentials: "username:password"
                                                    // is encoded as UTF-8 and then Base64. For example,
                                                    // user "a" and password "b" give the text "a:b"
                                                    // before encoding.
                                                    String creds = String.format("%s:%s", bitlyUsername, bitlyPassword);
                                                    try {
                                                        params.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes("UTF-8"), Base64.DEFAULT));
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                    }
                                                    params.put("Content-Type", "application/x-www-form-urlencoded");
                                                    return params;
                                                }
                                            };
                                            // The request is queued on the app-wide queue held by
                                            // AppController. Volley delivers the response and
                                            // error callbacks on the main thread.
                                            AppController.getInstance().addToRequestQueue(req);
                                        } else {
                                            bitlyAuthPref.setChecked(false);
                                            AppUtils.showSnackbar(getView(), getString(R.string.snackbar_no_network_txt));
                                        }
                                    }
                                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        bitlyAuthPref.setChecked(false);
                                    }
                                }).build();

                        // The edit fields come from the bitly_form custom view. They are kept in
                        // fields so the positive callback, which was built before them, can read
                        // them.
                        bitlyUsernameEdit = (MaterialEditText) dialog.getCustomView().findViewById(R.id.bitlyUsernameEditText);
                        bitlyPasswordEdit = (MaterialEditText) dialog.getCustomView().findViewById(R.id.bitlyPasswordEditText);

                        // The authenticate button is enabled only while both fields are non-empty.
                        // Each watcher checks its own new text together with the other field's
                        // current text.
                        final View bitlyLoginPositiveAction = dialog.getActionButton(DialogAction.POSITIVE);
                        bitlyLoginPositiveAction.setEnabled(!bitlyUsernameEdit.getText().toString().isEmpty() &&
                                !bitlyPasswordEdit.getText().toString().isEmpty());
                        bitlyUsernameEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bitlyLoginPositiveAction.setEnabled(!s.toString().isEmpty() &&
                                        !bitlyPasswordEdit.getText().toString().isEmpty());
                            }
                        });
                        bitlyPasswordEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bitlyLoginPositiveAction.setEnabled(!s.toString().isEmpty() &&
                                        !bitlyUsernameEdit.getText().toString().isEmpty());
                            }
                        });
                        dialog.show();
                    } else {//Signing out
                        // Signing out turns the switch off and removes the stored Bitly token.
                        bitlyAuthPref.setChecked(false);
                        prefs.edit().putString("bitly_access_token", null).apply();
                    }
                    return false;
                }
            });
        }

        /**
         * Rebuilds the provider choice. It loads custom providers from UrlDatabase and appends
         * their names after the built-in provider_array. It shows the saved default as the
         * summary, falling back to "is.gd" when that name is not listed, and sets up the
         * single-choice dialog. Runs from onCreate, and from onResume when dev_settings_changed is
         * set.
         */
        private void setupProviderPreference() {
            providerItems.clear();
            providerNames.clear();
            //Click action for Default provider preference which allows the user to select a provider
            //Get custom providers from db first
            providerDb = new UrlDatabase(getActivity().getApplicationContext());
            // providerItems is replaced by the list the database returns. The database is opened
            // for this one read and closed straight after.
            providerItems = providerDb.getCustomProviders();
            providerDb.close();
            for (int i = 0; i < providerItems.size(); i++) {
                String providerName = providerItems.get(i).getProviderName();
                providerNames.add(providerName);
            }
            final ArrayList<String> providers = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.provider_array)));
            //Bind in custom providers as well
            providers.addAll(providerNames);

            String defaultProvider = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("def_provider", "is.gd");
            //Fall back to "is.gd" if the saved provider is not in the list
            if (!providers.contains(defaultProvider)) {
                // The fallback changes only what is shown and used for the structure check. The
                // stored def_provider keeps its old value.
                defaultProvider = "is.gd";
            }
            defProviderPref = findPreference("def_provider");
            defProviderPref.setSummary(defaultProvider);

            updateStructureForProvider(defaultProvider);

            defProviderPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The stored name is read again on each click, so the dialog preselects the
                    // latest choice.
                    String defaultProvider = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("def_provider", "is.gd");
                    new MaterialDialog.Builder(getActivity())
                            .items(providers)
                            .title(R.string.default_provider)
                            .positiveText((CharSequence) null)
                            .negativeText(R.string.close)
                            .itemsCallbackSingleChoice(providers.indexOf(defaultProvider), new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // Saves the picked name under def_provider, shows it, and
                                    // updates the structure preference for it. Returning true
                                    // accepts the selection.
                                    defProviderPref.getEditor().putString(defProviderPref.getKey(), text.toString()).apply();
                                    defProviderPref.setSummary(text);
                                    updateStructureForProvider(text.toString());
                                    dialog.dismiss();
                                    return true;
                                }
                            })
                            .show();
                    return true;
                }
            });
        }

        /**
         * Built-in names are matched literally. Any other name is treated as a custom provider and
         * looked up through the parallel name and item lists.
         */
        private void updateStructureForProvider(String provider) {
            //Deactivate the preference for providers that don't take custom url lengths
            switch (provider) {
                case "bit.ly":
                case "j.mp":
                case "goo.gl":
                    urlStructurePref.setEnabled(false);
                    break;
                case "is.gd":
                case "v.gd":
                case "tinyurl":
                    urlStructurePref.setEnabled(true);
                    break;

                default://Custom provider
                    CustomProviderItem providerItem = providerItems.get(providerNames.indexOf(provider));
                    // The null check lets a provider without POST parameters be judged on its type
                    // and endpoint alone. For example, a type-1 provider enables the structure
                    // preference whatever its URLs contain.
                    if (providerItem.getProviderType() == 1
                            || providerItem.getEndpointUrl().contains("%short-url%")
                            || (providerItem.getPostParameters() != null &&
                            providerItem.getPostParameters().contains("%short-url%"))) {
                        urlStructurePref.setEnabled(true);
                    } else {
                        //Only enabled when the url placeholder is in the endpoint url or the post parameters
                        urlStructurePref.setEnabled(false);
                    }
                    break;
            }
            //Make sure the length preference is updated along with the structure preference
            updateUrlLengthEnabled(urlStructurePref.getValue());
        }

        /**
         * Opens the color chooser with the activity as callback, preselects the preference's
         * current color and turns off alpha input. The tag, "foreground" or "background", lets
         * onColorSelection route the pick back to the right preference.
         */
        private void showColorChooser(ColorPreference preference, boolean isForeground) {
            ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder((SettingsActivity) getActivity(),
                    isForeground ? R.string.foreground_color_text : R.string.background_color_text);
            builder.doneButton(R.string.md_done_label);
            builder.cancelButton(R.string.md_cancel_label);
            builder.backButton(R.string.md_back_label);
            builder.preselect(preference.color);
            builder.dynamicButtonColor(false);
            builder.allowUserColorInputAlpha(false);
            builder.tag(isForeground ? "foreground" : "background");

            // Showing it dismisses a chooser that is already up, so at most one is shown.
            builder.show((SettingsActivity) getActivity());
        }

        /**
         * Fetches an OAuth token for accountName and authScope off the main thread. onPreExecute
         * shows a blocking progress dialog, doInBackground calls fetchToken, and onPostExecute
         * waits two seconds before storing the token or reporting failure. As an inner class it
         * uses the fragment's prefs and googleAuthPref directly.
         */
        public final class GoogleTokenTask extends AsyncTask<Void, Void, String> {
            Activity activity;
            String accountName;
            String authScope;

            MaterialDialog progressDialog;

            GoogleTokenTask(Activity activity, String accountName, String authScope) {
                this.activity = activity;
                this.authScope = authScope;
                this.accountName = accountName;
            }

            @Override
            protected void onPreExecute() {
                // Not cancelable, so it stays up until onPostExecute dismisses it.
                progressDialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.authenticating_text)
                        .cancelable(false)
                        .progress(true, 0)
                        .widgetColor(AppUtils.getThemeColor(getActivity()))
                        .progressIndeterminateStyle(true)
                        .build();
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                return fetchToken();
            }

            @Override
            protected void onPostExecute(final String token) {
                // onPostExecute runs on the main thread, so this Handler posts the result check
                // back to the main thread after 2000 ms.
                Handler myHandler = new Handler();
                //Show the result after a short delay
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // A null token stands for every failure in requestToken, including
                        // recovery cases whose dialog or activity is already open. If that
                        // recovery returns RESULT_OK, onActivityResult starts a retry.
                        if (token != null) {
                            prefs.edit().putString("google_access_token", token).apply();
                            googleAuthPref.setChecked(true);
                            //Show a dialog here
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.auth_success_msg)
                                    .positiveText(R.string.ok_text)
                                    .content(R.string.auth_success_dialog_message)
                                    .show();
                        } else {
                            googleAuthPref.setChecked(false);
                            AppUtils.showMessage(getActivity(), activity.getString(R.string.auth_failed_message));
                        }
                    }
                }, 2000L);
            }

            private String fetchToken() {
                String token = null;
                try {
                    // An IOException, such as a network failure, also yields null.
                    token = requestToken();
                } catch (IOException e) {
                }
                return token;
            }

            private String requestToken() throws IOException {
                try {
                    // A blocking call, which is why it runs in doInBackground.
                    return GoogleAuthUtil.getToken(activity, accountName, authScope);
                } catch (final GooglePlayServicesAvailabilityException availabilityException) {
                    //Dialogs can only be shown on the UI thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Request code 562 routes the dialog's result to the retry branch of
                            // onActivityResult.
                            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                                    availabilityException.getConnectionStatusCode(), getActivity(), 562);
                            dialog.show();
                        }
                    });
                } catch (UserRecoverableAuthException userRecoverableAuthException) {
                    // The exception carries an intent the user can act on. Its result also comes
                    // back under request code 562.
                    Intent intent = userRecoverableAuthException.getIntent();
                    startActivityForResult(intent, 562);
                } catch (GoogleAuthException authException) {
                    // Ignored
                }
                // Reached after any of the handled exceptions above.
                return null;
            }
        }

        @Override
        public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            // Request code 741 is the account picker's result. OK stores the name as
            // google_user_email and fetches a token if a network is available; Cancel turns the
            // switch off. Other result codes are ignored.
            if (requestCode == 741) {
                if (resultCode == Activity.RESULT_OK) {
                    googleAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    prefs.edit().putString("google_user_email", googleAccount).apply();
                    //Check if network is available first
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        new GoogleTokenTask(getActivity(), googleAccount, "oauth2:https://www.googleapis.com/auth/urlshortener").execute();
                    } else {
                        googleAuthPref.setChecked(false);
                        AppUtils.showSnackbar(getView(), getString(R.string.snackbar_no_network_txt));
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    googleAuthPref.setChecked(false);
                    AppUtils.showMessage(getActivity(), getString(R.string.auth_failed_message));
                }
            } else if (requestCode == 562) {
                if (resultCode == Activity.RESULT_OK) {
                    //Retry the sign in
                    startGoogleSignIn();
                } else {
                    googleAuthPref.setChecked(false);
                    AppUtils.showMessage(getActivity(), getString(R.string.auth_failed_message));
                }
            }
        }
    }
}
