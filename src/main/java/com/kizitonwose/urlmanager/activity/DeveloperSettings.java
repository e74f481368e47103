/*
 * Builds a settings screen for two optional backends, one under the "yourls_" keys and one custom
 * server, on a PreferenceActivity that hands its content views, menus, title and lifecycle to an
 * AppCompatDelegate. On a fresh start the activity makes SettingsFragment its whole content. The
 * fragment inflates dev_prefs and wires click listeners that open text-input dialogs, which write
 * each answer into SharedPreferences under the preference's key. Toggling either backend switch
 * sets a "dev_settings_changed" flag and may reset "default_provider". Two list choices enable or
 * disable dependent inputs, and an intro dialog, gated by a counter in a separate preferences
 * file, can close the activity.
 */
package com.kizitonwose.urlmanager.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.app.AppCompatDelegate;
import android.text.InputType;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.pref.SingleChoiceListPreference;

public class DeveloperSettings extends PreferenceActivity {

    /**
     * Created lazily by getDelegate and used by every override below, so they all talk to one
     * delegate for the life of the activity.
     */
    private AppCompatDelegate delegate;

    /**
     * Creates the delegate on first use with no callback and returns the same instance afterwards,
     * so it is already there when onCreate calls it before super.onCreate.
     */
    private AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Content views go through the delegate rather than PreferenceActivity so that they are
        // placed inside the AppCompat decor.
        getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return this.getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both the framework and the delegate must see the new configuration, so the AppCompat
        // parts react to the change as well.
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installViewFactory and the delegate's onCreate must run before super.onCreate, because
        // the view factory has to be in place before any view is inflated; moving them below the
        // super call leaves AppCompat out of inflation.
        this.getDelegate().installViewFactory();
        this.getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Only on a fresh start. When the activity is recreated, the framework restores the
        // fragment in android.R.id.content itself, so no second copy is created.
        if (savedInstanceState == null) this.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate is torn down after the framework, mirroring the order used in onCreate.
        this.getDelegate().onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        // The Up/home button simply finishes the activity; any other item falls through to the
        // framework, whose answer is returned.
        if (item.getItemId() == android.R.id.home){
            finish();
            processed = true;
        }
        return processed || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The delegate finishes its own setup only after the framework's post-create step has run.
        this.getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passing the title on lets the delegate's action bar show the same title as the window.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView overloads go to the delegate, matching addContentView above.
        this.getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().setContentView(view, params);
    }

    /**
     * Holds the preference screen. Its fields are filled in onCreate and then used by the
     * listeners set up there, so they are only valid once onCreate has run.
     */
    public static final class SettingsFragment extends PreferenceFragment {

        Preference yourlsDomainPref;
        Preference yourlsApiKeyPref;
        Preference jsonObjectKeyPref;
        Preference customUrlEndpointPref;
        Preference customParametersPref;
        /**
         * Default SharedPreferences, read by the dialogs to prefill their inputs with the stored
         * values.
         */
        SharedPreferences prefs;
        SwitchPreference activateYourlsPref;
        SwitchPreference activateCustomPref;
        SingleChoiceListPreference customReturnedDataPref;
        SingleChoiceListPreference customRequestMethodPref;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before the findPreference calls: each key looked up below has to exist in
            // dev_prefs with the matching type, or the lookup yields null or the cast throws.
            addPreferencesFromResource(R.xml.dev_prefs);
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            //Assign prefs to variables for easy refs
            activateYourlsPref = (SwitchPreference) findPreference("activate_yourls");
            activateCustomPref = (SwitchPreference) findPreference("activate_custom");
            yourlsDomainPref = findPreference("yourls_domain");
            yourlsApiKeyPref = findPreference("yourls_api_key");
            customReturnedDataPref = (SingleChoiceListPreference) findPreference("custom_returned_data");
            customRequestMethodPref = (SingleChoiceListPreference) findPreference("custom_request_method");
            jsonObjectKeyPref = findPreference("json_object_key");
            customUrlEndpointPref = findPreference("custom_url_endpoint");
            customParametersPref = findPreference("custom_parameters");

            /**Yourls**/
                     /*Set Preference summaries to already saved values*/
            yourlsDomainPref.setSummary(prefs.getString(yourlsDomainPref.getKey(), "http://your-own-domain.com/yourls-api.php"));
            // The dialog is prefilled with the stored domain, or with the same default as the
            // summary when none is saved. Save writes the typed text as is, even empty, and Cancel
            // writes nothing; returning true marks the click as handled.
            yourlsDomainPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.request_url_endpoint_pref)
                            .content(R.string.yourls_domain_url_dialog)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .cancelable(true)
                            .negativeText(R.string.cancel_text)
                            .positiveText(R.string.save_text)
                            .input("http://domain.com/yourls.php",
                                    String.valueOf(prefs.getString(preference.getKey(), "http://your-own-domain.com/yourls-api.php")),
                                    new MaterialDialog.InputCallback() {
                                        @Override
                                        public final void onInput(MaterialDialog dialog, CharSequence input) {
                                            // apply() writes in the background, and the summary is
                                            // set directly so the screen shows the new value
                                            // without reloading.
                                            preference.getEditor().putString(preference.getKey(), input.toString()).apply();
                                            preference.setSummary(input.toString());
                                        }
                                    }).show();
                    return true;
                }
            });

            // The summary is an empty string until an API key has been saved.
            yourlsApiKeyPref.setSummary(prefs.getString(yourlsApiKeyPref.getKey(), ""));
            yourlsApiKeyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.yourls_api_key_pref)
                            .content(R.string.yourls_api_key_dialog)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .cancelable(true)
                            .negativeText(R.string.cancel_text)
                            .positiveText(R.string.save_text)
                            .input("3514h842a3", String.valueOf(prefs.getString(preference.getKey(), "")),
                                    new MaterialDialog.InputCallback() {
                                        @Override
                                        public final void onInput(MaterialDialog dialog, CharSequence input) {
                                            // yourlsApiKeyPref is the clicked preference, so this
                                            // writes under the same key that the dialog was
                                            // prefilled from.
                                            preference.getEditor().putString(yourlsApiKeyPref.getKey(), input.toString()).apply();
                                            preference.setSummary(input.toString());
                                        }
                                    }).show();

                    return true;
                }
            });
            /*Mark the dev settings as changed and reset the default provider if Yourls is disabled while a provider above 5 is the default*/
            activateYourlsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The flag goes into the default preferences, where the settings screen
                    // reads it. It is set on every toggle, whether on or off.
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit().putBoolean("dev_settings_changed", true).apply();
                    // Example: stored "7" and the switch turned off gives 7 > 5, so the value
                    // becomes "0"; a stored "3", or turning the switch on, leaves it alone. A
                    // missing value counts as "0", and a stored value that is not a whole number
                    // makes parseInt throw.
                    if (!((Boolean)newValue) &&
                            Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity())
                                    .getString("default_provider", "0")) > 5){
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("default_provider", "0").apply();
                    }
                    // Returning false stops the framework from saving newValue itself. setChecked
                    // flips the switch and persists the state instead, so the stored value still
                    // follows the toggle.
                    activateYourlsPref.setChecked((Boolean) newValue);
                    return false;
                }
            });
            /**Custom Site/Server**/
             /*Mark the dev settings as changed and reset the default provider if Custom Backend is disabled while a provider above 5 is the default*/
            activateCustomPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Same flag as the Yourls switch, so a toggle of either one marks the settings
                    // as changed.
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit().putBoolean("dev_settings_changed", true).apply();
                    if (!((Boolean)newValue) &&
                            Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity())
                                    .getString("default_provider", "0")) > 5){
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("default_provider", "0").apply();
                    }
                    // As with the Yourls switch, setChecked stores the state because the listener
                    // returns false.
                    activateCustomPref.setChecked((Boolean) newValue);
                    return false;
                }
            });

            customReturnedDataPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object newValue) {
                    String value = (String) newValue;
                    // newValue is the chosen entry's value string: "0" disables the JSON key
                    // input, and any other number, e.g. "1", enables it. Returning true lets the
                    // list save the choice.
                    if (Integer.parseInt(value) == 0){
                        jsonObjectKeyPref.setEnabled(false);
                    }else {
                        jsonObjectKeyPref.setEnabled(true);
                    }
                    return true;
                }
            });

            customRequestMethodPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object newValue) {
                    String value = (String) newValue;
                    // Same rule for the request method: "0" disables the custom parameters input,
                    // while "1" or any other number enables it, and the choice is saved because
                    // true is returned.
                    if (Integer.parseInt(value) == 0){
                        customParametersPref.setEnabled(false);
                    }else {
                        customParametersPref.setEnabled(true);
                    }
                    return true;
                }
            });

            //Disable Custom Parameters Preference if the first Request Method option is selected
            customParametersPref.setEnabled(Integer.parseInt(customRequestMethodPref.getValue()) != 0);
            //Disable JSON Object Preference if the first Returned Data option is selected
            jsonObjectKeyPref.setEnabled(Integer.parseInt(customReturnedDataPref.getValue()) != 0);
            //init Listeners
            customParametersPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.post_param_pref)
                            .content(R.string.post_param_dialog)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .cancelable(true)
                            .positiveText(R.string.save_text)
                            .negativeText(R.string.cancel_text)
                            .input("\"key\":\"value\", \"key2\":\"value2\"",
                                    String.valueOf(prefs.getString(preference.getKey(), "")),
                                    new MaterialDialog.InputCallback() {
                                        @Override
                                        public final void onInput(MaterialDialog dialog, CharSequence input) {
                                            // Only the stored string changes here; the summary
                                            // stays as dev_prefs defines it.
                                            preference.getEditor().putString(preference.getKey(), input.toString()).apply();
                                        }
                                    }).show();

                    return true;
                }
            });

            // The dialog can only be opened while the returned-data choice is not "0", since a
            // disabled preference does not take clicks.
            jsonObjectKeyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.custom_setup_json_obj)
                            .content(R.string.custom_setup_json_dialog)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .cancelable(true)
                            .positiveText(R.string.save_text)
                            .negativeText(R.string.cancel_text)
                            .input("shortened-url-key",
                                    String.valueOf(prefs.getString(preference.getKey(), "")),
                                    new MaterialDialog.InputCallback() {
                                        @Override
                                        public final void onInput(MaterialDialog dialog, CharSequence input) {
                                            preference.getEditor().putString(preference.getKey(), input.toString()).apply();
                                        }
                                    }).show();
                    return true;
                }
            });

            // The prefill is the stored endpoint or empty; the example URL is only the input hint.
            customUrlEndpointPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.request_url_endpoint_pref)
                            .content(R.string.request_url_endpoint_dialog)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .cancelable(true)
                            .positiveText(R.string.save_text)
                            .negativeText(R.string.cancel_text)
                            .input("http://example.com/shorten",
                                    String.valueOf(prefs.getString(preference.getKey(), "")),
                                    new MaterialDialog.InputCallback() {
                                        @Override
                                        public final void onInput(MaterialDialog dialog, CharSequence input) {
                                            preference.getEditor().putString(preference.getKey(), input.toString()).apply();
                                        }
                                    }).show();

                    return true;
                }
            });
            //Show the intro dialog until it has been accepted 5 times
            if (getActivity().getSharedPreferences("MySharedP", Context.MODE_PRIVATE)
                    .getInt("dev_accept_count", 0) < 5){
                // Not cancelable, so one of the two buttons must be pressed. Example: with a count
                // of 4, Continue stores 5 and the dialog stops appearing; Take me out at 4 resets
                // it to 0, so five more Continues are needed. The counter lives in "MySharedP",
                // apart from the default preferences.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.title_activity_developer_settings)
                        .content(R.string.dialog_dev_settings_intro)
                        .cancelable(false)
                        .positiveText(R.string.continue_text)
                        .neutralText(R.string.take_me_out_text)
                        .positiveColorRes(R.color.material_teal_400)
                        .neutralColorRes(R.color.material_blue_400)
                        .titleGravity(GravityEnum.CENTER)
                        .contentGravity(GravityEnum.CENTER)
                        .buttonsGravity(GravityEnum.CENTER)
                        .btnStackedGravity(GravityEnum.CENTER)
                        .itemsGravity(GravityEnum.CENTER)
                        .stackingBehavior(StackingBehavior.ADAPTIVE)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public final void onClick(MaterialDialog dialog, DialogAction which) {
                                // Re-reads the count when the button is clicked and stores that
                                // value plus one.
                                getActivity().getSharedPreferences("MySharedP", Context.MODE_PRIVATE)
                                        .edit().putInt("dev_accept_count",
                                        getActivity().getSharedPreferences("MySharedP", Context.MODE_PRIVATE)
                                                .getInt("dev_accept_count", 0) + 1)
                                        .apply();
                            }
                        })
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public final void onClick(MaterialDialog dialog, DialogAction which) {
                                getActivity().getSharedPreferences("MySharedP", Context.MODE_PRIVATE)
                                        .edit().putInt("dev_accept_count", 0)
                                        .apply();
                                // Closes the whole DeveloperSettings activity, not only the
                                // fragment.
                                getActivity().finish();
                            }
                        })
                        .show();
            }
        }// onCreate ends here
    } //SettingsFragment ends here
}
