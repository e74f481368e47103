/*
 * Shows one of three settings screens, picked by the string extra "settings_to_show" in onCreate.
 * The matching fragment is placed in the window's content view and the title is set to match;
 * without the extra the activity closes at once. AppBehaviorFragment turns the OpenWithActivity
 * component on or off through the PackageManager whenever its checkbox changes. AboutFragment
 * attaches click listeners to the about screen's entries, and each one launches an activity or an
 * external intent, or shows a dialog. Both the toolbar home button and a missing extra simply
 * finish the activity.
 */
package com.kizitonwose.urlmanager.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.ToolbarActivity;
import com.kizitonwose.urlmanager.feature.donation.DonationActivity;
import com.kizitonwose.urlmanager.feature.sharereceive.OpenWithActivity;
import com.kizitonwose.urlmanager.intro.IntroActivity;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.Util;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;

public class OtherSettingsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String which = getIntent().getStringExtra("settings_to_show");
        // A switch on a null String throws a NullPointerException, so the missing-extra case has
        // to be handled before the switch is reached.
        if(which == null) {
            finish();
        } else {
            switch (which) {
                case "APP_BEHAVIOR":
                    setTitle(R.string.app_behavior_title);
                    // Using replace on android.R.id.content puts the fragment straight into the
                    // root content view, so no layout file is needed for this activity.
                    getFragmentManager().beginTransaction().replace(android.R.id.content,
                            new AppBehaviorFragment()).commit();
                    break;
                case "CLIP_MONITOR":
                    setTitle(R.string.clipboard_monitoring_lowercase);
                    getFragmentManager().beginTransaction().replace(android.R.id.content,
                            new ClipMonitorSettings.ClipMonitorPrefsFragment()).commit();
                    break;
                case "ABOUT":
                    setTitle(R.string.title_activity_about);
                    getFragmentManager().beginTransaction().replace(android.R.id.content,
                            new AboutFragment()).commit();
                    break;

            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow only finishes this activity, so the user goes back to whichever screen
        // started it rather than to a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static final class AppBehaviorFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The XML has to be inflated before findPreference runs; otherwise the lookup returns
            // null and the cast and listener call on the next lines fail.
            addPreferencesFromResource(R.xml.app_behavior_pref);

            //enable/disable openwithactivity
            CheckBoxPreference openWithPref = (CheckBoxPreference) findPreference("enable_open_with");
            // The listener runs before the new value is saved, and returning true lets the
            // checkbox store it, which keeps the saved preference and the component's enabled
            // state matching.
            openWithPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object newValue) {
                    PackageManager pm = getActivity().getPackageManager();
                    ComponentName compName = new ComponentName(getActivity(), OpenWithActivity.class);
                    // A CheckBoxPreference reports its new value as a Boolean, so the cast and the
                    // auto-unboxing in the if both hold.
                    Boolean enabled = (Boolean) newValue;
                    if (enabled) {
                        // DONT_KILL_APP keeps the app's process running while the component state
                        // changes. Once the component is enabled, the system can send matching
                        // intents to OpenWithActivity again; a disabled component receives none.
                        pm.setComponentEnabledSetting(compName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                    } else {
                        pm.setComponentEnabledSetting(compName,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    }
                    return true;
                }
            });
        }

    }

    public static final class AboutFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.about_prefs);

            // Every key looked up here must exist in about_prefs. A missing key returns null, and
            // the listener setup below then throws while the fragment is being created.
            Preference openSrcLicensesPref = findPreference("open_source_licenses");
            Preference privacyPolPref = findPreference("privacy_policy");
            Preference rateAppPref = findPreference("rate_app_pref");
            Preference appVerPref = findPreference("app_version_pref");
            Preference wotHelpPref = findPreference("wot_help_pref");
            Preference introPref = findPreference("intro_pref");
            Preference donatePref = findPreference("donation_pref");
            Preference contactDevPref = findPreference("contact_dev");


            // The version text is inserted into the string resource's format placeholder to build
            // the summary line.
            appVerPref.setSummary(getString(R.string.app_version_pref_summary, "3.0.6"));
            appVerPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // Returning true marks the click as handled, so no default preference action
                    // runs after the changelog is shown.
                    Util.INSTANCE.showChangelog(getActivity());
                    return true;
                }
            });

            donatePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // The qualified outer this reaches the fragment's activity from inside the
                    // anonymous listener, which both builds the intent and starts the donation
                    // screen.
                    OtherSettingsActivity.AboutFragment.this.getActivity().startActivity(new Intent(OtherSettingsActivity.AboutFragment.this.getActivity(), DonationActivity.class));
                    return true;
                }
            });

            introPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    Intent introIntent = new Intent(getActivity(), IntroActivity.class);
                    startActivity(introIntent);
                    return true;
                }
            });

            contactDevPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {

                    // ACTION_SENDTO with a mailto URI limits the possible targets to mail apps.
                    // The subject is the app name and the body starts empty.
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "contact@mail.example", null));
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    // Wrapping the intent in a chooser makes the user pick a mail app each time
                    // instead of using a saved default.
                    getActivity().startActivity(Intent.createChooser(i, getString(R.string.email_intent_txt)));

                    return true;
                }
            });

            privacyPolPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // ACTION_VIEW on an https URI hands the policy page to whatever app handles
                    // web links.
                    Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.docracy.com/0ck9knlvazr/privacy-policy-for-url-manager"));
                    startActivity(privacyIntent);
                    return true;
                }
            });

            openSrcLicensesPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // A new WebView is built on each click and given to the dialog as its content.
                    // JavaScript is turned on because the dark-theme styling below runs as
                    // javascript: URLs once the page has loaded.
                    final WebView webView = new WebView(getActivity());
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The theme is read when loading ends. On a dark theme, the element
                            // with id main and every pre element inside it get dark backgrounds
                            // and white text; on a light theme the page keeps its own styles.
                            boolean isDarkTheme = UtilExtensionsKt.getAppTheme(view.getContext()).isDark();

                            if (isDarkTheme)
                            {
                                webView.loadUrl("javascript:document.getElementById(\"main\")" +
                                        ".setAttribute(\"style\",\"background:#424242; color:white;\");");
                                webView.loadUrl("javascript: listItemsBody = document.getElementById(\"main\")" +
                                        ".getElementsByTagName(\"pre\"); for(var x=0; x<listItemsBody.length; x++)" +
                                        "{ listItemsBody[x].setAttribute(\"style\",\"background:#212121; " +
                                        "color:white;\");}");
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Links clicked inside the licenses page open in an external viewer.
                            // Returning true stops the WebView from navigating away, so the dialog
                            // keeps showing the license list.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                            return true;
                        }
                    });

                    // loadUrl only starts loading the bundled asset. The dialog is shown right
                    // away, and onPageFinished fires later to apply the theme.
                    webView.loadUrl("file:///android_asset/open_source_licenses.html");
                    // Passing false for the scroll-wrap argument leaves the WebView to handle its
                    // own scrolling inside the dialog.
                    new MaterialDialog.Builder(getActivity()).title(R.string.open_source_licenses).customView(webView, false).positiveText(R.string.close).show();
                    return true;
                }
            });

            wotHelpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // build is used instead of show so the custom layout exists and its
                    // description TextView can be styled before the dialog appears.
                    MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).title(R.string.website_reputation).customView(R.layout.reputation_color_helper_layout, true).cancelable(true).positiveText(R.string.ok_text).build();
                    AppUtils.styleDescription((TextView) dialog.getCustomView().findViewById(R.id.wotDescription));
                    dialog.show();
                    return true;
                }
            });


            rateAppPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // The market scheme opens the store app's page for this app's own package
                    // name. NO_HISTORY keeps the store off this app's back stack, while
                    // NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task.
                    final Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent openPlayStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
                    openPlayStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        // When no app handles the market scheme, startActivity throws
                        // ActivityNotFoundException, and the catch block opens the same details
                        // page over http instead.
                        startActivity(openPlayStoreIntent);
                    } catch (ActivityNotFoundException e) {
                        // No store app installed, fall back to the web page
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                    return true;
                }
            });
        }
    }
}
