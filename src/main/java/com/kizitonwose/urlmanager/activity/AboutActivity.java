/*
 * Shows one of two preference screens in this activity, chosen by the launching intent's boolean
 * "BEHAVIOR" extra: the behavior settings screen when it is true, otherwise the about screen. The
 * about fragment gives each row a click handler that opens another screen or an external app, or
 * builds a dialog. The licenses dialog loads a bundled HTML page into a WebView and restyles it
 * after loading when the app theme is dark. The reputation help dialog fills a TextView with a
 * clickable, colored link, and the up button finishes the activity.
 */
package com.kizitonwose.urlmanager.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.BaseActivity;
import com.kizitonwose.urlmanager.feature.donation.DonationActivity;
import com.kizitonwose.urlmanager.intro.IntroActivity;
import com.kizitonwose.urlmanager.utils.Util;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;

/**
 * Puts its fragment straight into the window's content view instead of inflating a layout of its
 * own.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so any caller that doesn't set it gets the about screen
        // and the default title.
        if (getIntent().getBooleanExtra("BEHAVIOR", false)){
            setTitle(R.string.app_behavior_title);
            getFragmentManager().beginTransaction().replace(android.R.id.content, new BehaviorSettingsFragment()).commit();
        }else {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new AboutFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow, and finishing returns to the previous
        // screen on the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Purely declarative: its rows and stored values come from the XML resource, and no listeners
     * are attached.
     */
    public static final class BehaviorSettingsFragment extends PreferenceFragment{
        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_behavior_pref);
        }
    }

    /**
     * Every row handler below returns true, which marks the click as handled.
     */
    public static final class AboutFragment extends PreferenceFragment {
        int taps = 0;
        private boolean active=true;
        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.about_prefs);

            // Keys must match those in about_prefs; findPreference returns null for an unknown
            // key, and the listener setup below would then throw.
            Preference ossLicensesPref = findPreference("open_source_licenses");
            Preference rateAppPref = findPreference("rate_app_pref");
            Preference versionSummaryPref = findPreference("app_version_pref");
            Preference wotHelpPref = findPreference("wot_help_pref");
            Preference introPref = findPreference("intro_pref");
            final Preference donationPref = findPreference("donation_pref");
            Preference contactPref = findPreference("contact_dev");

            // The summary is set in code, not taken from the XML.
            versionSummaryPref.setSummary("3.0.1");
            versionSummaryPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Util.INSTANCE.showChangelog(getActivity());
                    return true;
                }
            });

            donationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    getActivity().startActivity(new Intent(getActivity(), DonationActivity.class));
                    return true;
                }
            });

            introPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent i = new Intent(getActivity(), IntroActivity.class);
                    startActivity(i);
                    return true;
                }
            });

            contactPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // ACTION_SENDTO with a mailto URI resolves only to apps that handle mailto,
                    // and the chooser titled by email_intent_txt lets the user pick one.
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto","developer@example.com", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    getActivity().startActivity(Intent.createChooser(intent, getString(R.string.email_intent_txt)));
                    return true;
                }
            });

            // licences
            ossLicensesPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // A new WebView is made on each click, so each dialog owns its own view, and
                    // it is built before the dialog so it can be passed in as the custom view.
                    final WebView webView = new WebView(getActivity());
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);

                    final WebSettings settings = webView.getSettings();
                    // JavaScript is enabled because the dark-theme restyling below runs through
                    // javascript: URLs.
                    settings.setJavaScriptEnabled(true);
                    settings.setLoadWithOverviewMode(true);
                    webView.setWebViewClient(new WebViewClient() {
                        // Runs only once the licenses page has loaded, so the element with id
                        // "main" exists when the scripts run.
                        @Override
                        public void onPageFinished(WebView view, String url) {
                    /*
                    * change color preference
                    * if dark theme is enabled.
                    */
                            String js_expression = "javascript:document.getElementById(\"main\").setAttribute(\"style\",\"background:#424242; color:white;\");";
                            // Walks every pre element inside "main" and gives each a darker
                            // background; with three pre blocks, x runs from 0 to 2.
                            String li_expression = "javascript: listItemsBody = document.getElementById(\"main\").getElementsByTagName(\"pre\");" +
                                    " for(var x=0; x<listItemsBody.length; x++){ listItemsBody[x].setAttribute(\"style\",\"background:#212121; color:white;\");}";
                            // On a light theme the page keeps its own styles, and neither script
                            // is loaded.
                            if (UtilExtensionsKt.getAppTheme(view.getContext()).isDark()){
                                webView.loadUrl(js_expression);
                                webView.loadUrl(li_expression);
                            }
                        }

                        // A tapped link is handed to an outside app through ACTION_VIEW, and
                        // returning true stops the WebView from following it, so the licenses page
                        // stays shown.
                        @Override
                        public boolean shouldOverrideUrlLoading(final WebView webview, final String url) {
                            // Launch the correct browserIntent depending on the hyperlink selected
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                            return true;
                        }
                    });
                    String licensesFileName = "open_source_licenses.html";
                    webView.loadUrl("file:///android_asset/" + licensesFileName);

                    // The false argument leaves the WebView without a wrapping scroll view, so the
                    // page scrolls by itself even though its scrollbars are hidden.
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.open_source_licenses)
                            .customView(webView, false)
                            .positiveText(R.string.close).show();
                    return true;
                }
            });

            wotHelpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // build() instead of show() makes the custom view available, so the
                    // description can be filled before the dialog appears.
                    MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                            .title(R.string.website_reputation)
                            .customView(R.layout.reputation_color_helper_layout, true)
                            .cancelable(true)
                            .positiveText(R.string.ok_text).build();

                    // The displayed text and the click target are the same literal, and both span
                    // ends use its length, so all four uses must change together.
                    SpannableString spannableString = new SpannableString("https://www.mywot.com/aboutus");
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Keeps the default link paint, then forces the underline on.
                            super.updateDrawState(ds);
                            ds.setUnderlineText(true);
                        }

                        @Override
                        public void onClick(View widget) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mywot.com/aboutus")));
                        }
                    };
                    // The color span covers the same range as the clickable span, so the whole
                    // link text is tinted.
                    ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#378D3B"));
                    spannableString.setSpan(clickableSpan, 0, "https://www.mywot.com/aboutus".length(), 0x21);
                    spannableString.setSpan(color, 0, "https://www.mywot.com/aboutus".length(), 0x12);
                    // wotDescription must exist in reputation_color_helper_layout, or findViewById
                    // returns null and setText throws.
                    TextView description = (TextView) dialog.getCustomView().findViewById(R.id.wotDescription);
                    description.setText(spannableString);
                    // LinkMovementMethod is what lets the ClickableSpan receive taps, and the
                    // transparent highlight hides the tint shown while the link is pressed.
                    description.setMovementMethod(LinkMovementMethod.getInstance());
                    description.setHighlightColor(Color.TRANSPARENT);
                    dialog.show();
                    return true;
                }
            });

            rateAppPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                    // The market: scheme opens the store app's listing for this package, and the
                    // flags keep it out of this app's back stack in a task of its own.
                    Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        // If no app handles market: URIs, the same listing opens as a web page
                        // instead.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                    return true;
                }
            });

        }
    }
}
