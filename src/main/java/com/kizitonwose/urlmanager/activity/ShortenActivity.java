/*
 * Presents a non-cancelable dialog in which the user enters a long URL, picks a shortening
 * provider and a link structure, and hands the request to ShortenService, then reacts to the
 * result broadcast that comes back. onCreate builds the dialog views and fills both spinners from
 * a resource array plus custom providers read from UrlDatabase. It also wires listeners that
 * enable or disable the link-structure spinner according to the chosen provider. The shorten
 * button validates the input, locks the controls and starts the service after a one-second delay;
 * the local broadcast receiver unlocks them through resetInputState, copies a successful short URL
 * to the clipboard and can store it. The clipboard monitor service is told to stop in onCreate and
 * to resume in onStop, and closing the dialog finishes the activity.
 */
package com.kizitonwose.urlmanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.BaseActivity2;
import com.kizitonwose.urlmanager.model.CustomProviderItem;
import com.kizitonwose.urlmanager.model.ShortenResult;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService;
import com.kizitonwose.urlmanager.service.ShortenService;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.EditTextHelper;
import com.kizitonwose.urlmanager.utils.UrlDatabase;
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Spinner positions drive most decisions here: provider positions 0 to 4 are handled as built-in
 * providers and higher positions as custom ones, looked up in customProviders by matching the
 * spinner text against providerNames.
 */
public class ShortenActivity extends BaseActivity2
{
    /**
     * Built with cancelable(false), so it closes only through an explicit dismiss, and its dismiss
     * listener then finishes the activity.
     */
    private MaterialDialog shortenDialog;
    /**
     * Created and registered with LocalBroadcastManager at the end of onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver shortenResultReceiver;
    View rootView;
    MaterialEditText longUrlInput;
    MaterialSpinner linkStructureSpinner, providerSpinner;
    /**
     * customProviders and providerNames are parallel lists filled in the same order by
     * populateSpinners; the index of a name in providerNames is used as the index into
     * customProviders.
     */
    ArrayList<CustomProviderItem> customProviders = new ArrayList<>();
    ArrayList<String> providerNames = new ArrayList<>();
    /**
     * Built-in names from R.array.provider_array followed by the custom names; it backs the
     * provider spinner adapter, so a spinner position equals the index in this list.
     */
    private ArrayList<String> allProviderNames = new ArrayList<>();
    /**
     * Assigned in onCreate and again in populateSpinners; the result receiver uses it to store
     * successful short links.
     */
    private UrlDatabase urlDatabase;
    private Button shortenButton;
    private MaterialProgressBar progressBar;
    /**
     * Default shared preferences, read for the default provider, the default link structure, the
     * clipboard monitor switch and the behaviour after a successful shorten.
     */
    private SharedPreferences preferences;

    /**
     * Text typed into a custom-structure input dialog; it is sent to the service only when link
     * structure position 6 is selected, and it stays null until an input dialog has been
     * confirmed.
     */
    String customLinkStructure;
    /**
     * Preference keys used by showOnceDialog; each is set to false once the user ticks the
     * don't-show-again item for that dialog, and reads as true while unset.
     */
    protected final String showDialogKey = "showdialog";
    protected final String showDialogTinyKey = "showdialogTiny";
    protected final String showDialogBitLyKey = "showdialogBitLy";
    protected final String showDialogJmpKey = "showdialogJmp";
    protected final String showDialogYourlsKey = "showdialogYourls";
    /**
     * Kept per activity instance and not persisted; it grows on every showOnceDialog call, whether
     * or not a dialog appears.
     */
    int showOnceCallCount = 0;

    // Shows an info dialog with a "don't show again" option. Given key is the preference that stores that choice.
    // Nothing is shown for the first two calls.
    final void showOnceDialog(final String key, final int resourceId){
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Both conditions must hold: the stored flag for this key is still true, which is the
        // default when never written, and at least two earlier calls have happened. Example: on
        // the third call with an unset key the count is 2, so the dialog shows.
        if(sp.getBoolean(key, true) && showOnceCallCount > 1){
            new MaterialDialog.Builder(this)
                    .content(resourceId)
                    .items(new CharSequence[]{getString(R.string.dont_show_again_txt)})
                    .positiveText(R.string.ok_text)
                    .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                    // The list holds a single item, so index 0 is the don't-show-again entry; an
                    // empty selection leaves the preference unchanged.
                    if(which.length > 0 && which[0] == 0){
                        // dont show again tick is applied
                        sp.edit().putBoolean(key, false).apply();
                    }
                    // Returning true lets the dialog accept the selection.
                    return true;
                }
            })
                    .show();
        }
        // Incremented after the check, so the first two calls both see a count below 2 and the
        // third call is the first that can show anything.
        showOnceCallCount++;
    }

    // Gets custom providers from the database and put them in a list. Adds all the providers to the spinner
    private void populateSpinners(){
        // Clearing first keeps a rerun from appending the same names a second time.
        customProviders.clear();
        providerNames.clear();
        allProviderNames.clear();
        // Opens a new UrlDatabase on the application context and replaces customProviders with its
        // result, so both parallel lists come from the same read.
        urlDatabase = new UrlDatabase(getApplicationContext());
        customProviders = urlDatabase.getCustomProviders();
        // providerNames receives the names in the same order as customProviders, so index i of
        // each list refers to the same provider.
        for (int i = 0; i < customProviders.size(); i++) {
            String provider = customProviders.get(i).getProviderName();
            providerNames.add(provider);
        }

        // Adding the default providers and custom providers to an arraylist for the spinner
        allProviderNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.provider_array)));
        // Order matters: built-in names come first and custom names follow. Elsewhere, positions 0
        // to 4 are treated as the built-in providers and anything above 4 as a custom one.
        allProviderNames.addAll(providerNames);

        // links structures
        ArrayAdapter<CharSequence> linkStructureAdapter = ArrayAdapter.createFromResource(this,
                R.array.link_structure_array, android.R.layout.simple_spinner_item);
        linkStructureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Link-structure positions are compared by number elsewhere: 0 is the one forced when
        // customizing is not allowed, and 6 opens the custom-structure input.
        linkStructureSpinner.setAdapter(linkStructureAdapter);

        // providers
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, allProviderNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        providerSpinner.setAdapter(adapter);

        // Set default provider as specified in preferences
        String preferredProvider  = preferences.getString("def_provider", "is.gd");
        // Falls back to is.gd when the stored name is not among the current provider names, for
        // example a custom provider name that is no longer in the database.
        if(!allProviderNames.contains(preferredProvider))
            preferredProvider = "is.gd";
        // Selecting by index into allProviderNames matches the adapter positions because the
        // adapter wraps that same list.
        providerSpinner.setSelection(allProviderNames.indexOf(preferredProvider));
    }

    // Return input fields and other views to default state when an operation is finished
    final void resetInputState(){
        // reset the input fields and others to default state
        progressBar.setVisibility(View.GONE);
        // Undoes the lock applied by the shorten button click: the progress bar is hidden and all
        // four controls enabled before the provider check below may disable the link-structure
        // spinner again.
        longUrlInput.setEnabled(true);
        providerSpinner.setEnabled(true);
        linkStructureSpinner.setEnabled(true);
        shortenButton.setEnabled(true);
        // disable link customizing options if goo.gl, bit.ly or j.mp is selected
        // or selected custom provider doesn't support custom link structure
        if(String.valueOf(providerSpinner.getSelectedItem()).equals("goo.gl") ||
                String.valueOf(providerSpinner.getSelectedItem()).equals("bit.ly") ||
                String.valueOf(providerSpinner.getSelectedItem()).equals("j.mp") ||
                (providerSpinner.getSelectedItemPosition() > 4 && getSelectedProvider().getProviderType() == 0
                        && (!getSelectedProvider().getEndpointUrl().contains("%short-url%") &&
                        (getSelectedProvider().getPostParameters() == null ||
                !getSelectedProvider().getPostParameters().contains("%short-url%"))))){
            // The custom-provider part matches a type 0 provider with no %short-url% placeholder
            // in its endpoint URL and none in its POST parameters, which may be null. Example: a
            // type 0 provider with a plain endpoint and null parameters keeps the spinner
            // disabled.
            linkStructureSpinner.setEnabled(false);
        }
    }

    private com.kizitonwose.urlmanager.model.CustomProviderItem getSelectedProvider(){
        // Maps the selected spinner text to its index in providerNames and reads the same index
        // from customProviders; this holds only while a custom provider is selected, since
        // built-in names are not in providerNames.
        return customProviders.get(providerNames.indexOf(providerSpinner.getSelectedItem().toString()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences must be loaded before populateSpinners, which reads def_provider from them.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Stop clipboard monitor.
        // Will be restarted in onStop method.
        if(preferences.getBoolean("enable_monitor", true))
            startService(new Intent(this, ClipboardMonitorService.class).putExtra("STOP_MONITOR", true));

        // Start shorten dialog
        shortenDialog =  new MaterialDialog.Builder(this).customView(R.layout.activity_shorten, false)
                .cancelable(false).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // close the activity when dialog is closed
                        ShortenActivity.this.finish();
                    }
                }).build();
        // customize dialog
        rootView = shortenDialog.getCustomView();
        // Views are looked up inside the dialog's custom view, not the activity's content, because
        // the dialog inflates the layout.
        longUrlInput = (MaterialEditText) rootView.findViewById(R.id.longURLEditText);
        linkStructureSpinner = (MaterialSpinner) rootView.findViewById(R.id.linkStructureSpinner);
        providerSpinner = (MaterialSpinner) rootView.findViewById(R.id.providerSpinner);
        shortenButton = (Button) rootView.findViewById(R.id.shortenButton);
        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progressBar);
        urlDatabase = new UrlDatabase(this);

        // Reset error info when user types in edit text or if focus is lost
        longUrlInput.addTextChangedListener(EditTextHelper.errorResetWatcher(longUrlInput));
        longUrlInput.setOnFocusChangeListener(EditTextHelper.errorResetFocusListener(longUrlInput));

        // Runs before the listeners below are attached, so the default provider selection it makes
        // happens with no listener in place.
        populateSpinners();

        providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Branches on the displayed provider name; any name not matched below falls to
                // default and is handled as a custom provider.
                switch (providerSpinner.getSelectedItem().toString()){
                    // is.gd, tinyurl and v.gd accept any link structure, so the spinner is only
                    // re-enabled and keeps its current position.
                    case "is.gd":
                        if(!linkStructureSpinner.isEnabled())
                            linkStructureSpinner.setEnabled(true);
                        break;
                    case "tinyurl":
                        // Each call here also advances showOnceCallCount, even while the dialog is
                        // still being held back.
                        showOnceDialog(showDialogTinyKey, R.string.tinyurl_show_again_dialog_content);
                        if(!linkStructureSpinner.isEnabled())
                            linkStructureSpinner.setEnabled(true);
                        break;
                    case "bit.ly":
                        showOnceDialog(showDialogBitLyKey, R.string.bitly_show_again_dialog_content);
                        // bit.ly, j.mp and goo.gl force position 0 and lock the spinner, matching
                        // the rule resetInputState applies after each request.
                        linkStructureSpinner.setSelection(0);
                        if(linkStructureSpinner.isEnabled())
                            linkStructureSpinner.setEnabled(false);
                        break;
                    case "j.mp":
                        showOnceDialog(showDialogJmpKey, R.string.jmp_show_again_dialog_content);
                        linkStructureSpinner.setSelection(0);
                        if(linkStructureSpinner.isEnabled())
                            linkStructureSpinner.setEnabled(false);
                        break;
                    case "v.gd":
                        if(!linkStructureSpinner.isEnabled())
                            linkStructureSpinner.setEnabled(true);
                        break;
                    case "goo.gl":
                        showOnceDialog(showDialogKey, R.string.googl_show_again_dialog_content);
                        linkStructureSpinner.setSelection(0);
                        if(linkStructureSpinner.isEnabled())
                            linkStructureSpinner.setEnabled(false);
                        break;
                    default:
                        // if selected custom provider is yourls type show its info dialog
                        final CustomProviderItem selectedProvider = customProviders.get(providerNames.indexOf(providerSpinner.getSelectedItem().toString()));
                        if(selectedProvider.getProviderType() == 1){
                            showOnceDialog(showDialogYourlsKey, R.string.yourls_show_again_dialog_content);
                            linkStructureSpinner.setEnabled(true);
                        }
                        else if(selectedProvider.getEndpointUrl().contains("%short-url%") ||
                                (selectedProvider.getPostParameters() != null &&
                                selectedProvider.getPostParameters().contains("%short-url%"))){
                            // Enable link customizing option when a custom provider that
                            // supports link customize is selected
                            linkStructureSpinner.setEnabled(true);
                        }
                        else{
                            // Resetting to 0 before disabling leaves no custom structure selected
                            // for a provider that cannot use one.
                            linkStructureSpinner.setSelection(0);
                            linkStructureSpinner.setEnabled(false);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Prompt to input custom link structure
        linkStructureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only position 6 prompts; every other position needs no extra input and is read
                // directly when the shorten runs.
                switch (linkStructureSpinner.getSelectedItemPosition()){
                    case 6: // custom option = 6
                        // For default providers, let user input custom structure
                        if(providerSpinner.getSelectedItemPosition() < 5){
                            // For built-in providers the input is limited to 5 to 30 characters,
                            // with the counter shown in the theme colour.
                            new MaterialDialog.Builder(ShortenActivity.this)
                                    .content(getString(R.string.input_custom_title) + "\n" + getString(R.string.input_custom_content))
                                    .inputType(InputType.TYPE_CLASS_TEXT).inputRange(5, 30, AppUtils.getThemeColor(ShortenActivity.this))
                                    .negativeText(R.string.cancel_text)
                                    .input(R.string.input_custom_hint, 0, new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            // Only stored here; nothing is sent until the shorten
                                            // button is pressed.
                                            customLinkStructure = input.toString();
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // user cancelled input
                                            linkStructureSpinner.setSelection(0);
                                        }
                                    })
                                    .cancelListener(new DialogInterface.OnCancelListener() {
                                        @Override // user dismissed input dialog
                                        public void onCancel(DialogInterface dialog) {
                                            // Cancelling the dialog mirrors the Cancel button by
                                            // returning the spinner to position 0.
                                            linkStructureSpinner.setSelection(0);
                                        }
                                    })
                                    .show();
                        }
                        // For custom providers, only allow customization if they support it
                        else{
                            final CustomProviderItem selectedProvider = customProviders.get(providerNames.indexOf(providerSpinner.getSelectedItem().toString()));
                            // Same support test as the provider listener. When it passes, input(0,
                            // 0, false, …) sets no hint or prefill and does not allow empty input,
                            // and no length range is set. When it fails there is no prompt and the
                            // spinner is not reset here.
                            if(selectedProvider.getProviderType() == 1 || selectedProvider.getEndpointUrl().contains("%short-url%") ||
                                    (selectedProvider.getPostParameters() != null && selectedProvider.getPostParameters().contains("%short-url%"))){
                                // selected provider supports a custom link structure, so we prompt for it
                                new MaterialDialog.Builder(ShortenActivity.this)
                                        .content(getString(R.string.input_custom_title) + "\n" + getString(R.string.input_custom_content))
                                        .inputType(InputType.TYPE_CLASS_TEXT).negativeText(R.string.cancel_text)
                                        .input(0, 0, false, new MaterialDialog.InputCallback() {
                                            @Override
                                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                                // Overwrites any structure typed earlier for another
                                                // provider.
                                                customLinkStructure = input.toString();
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // user cancelled input
                                                linkStructureSpinner.setSelection(0);
                                            }
                                        })
                                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override // user dismissed input dialog
                                            public void onCancel(DialogInterface dialog) {
                                                linkStructureSpinner.setSelection(0);
                                            }
                                        })
                                        .show();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Apply the link structure from preferences if the spinner is enabled
        if(linkStructureSpinner.isEnabled())
            linkStructureSpinner.setSelection(Integer.parseInt(preferences.getString("url_structure_pref", "0")));

        // Get Intent and set the link in the text field
        String longUrl = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // The field is prefilled only when the launching intent carries EXTRA_TEXT.
        if (longUrl != null) {
            longUrlInput.setText(longUrl);
        }

        // When shorten button is pressed
        shortenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first lets the focus listener reset any earlier error before
                // validation may set a new one.
                longUrlInput.clearFocus();
                // If edit is left blank
                if (TextUtils.isEmpty(longUrlInput.getText().toString().trim())){
                    // Reached for empty or whitespace-only text; nothing is locked and no service
                    // is started.
                    AppUtils.animateView(Techniques.Shake, longUrlInput);
                    longUrlInput.setError(getResources().getString(R.string.edit_text_error_message));
                }
                else if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    // network is available
                    progressBar.setVisibility(View.VISIBLE);
                    // Close soft keyboard
                    AppUtils.hideKeyboard(ShortenActivity.this, rootView);
                    // disable UI elements so the user doesn't interfere with shorten service
                    longUrlInput.setEnabled(false);
                    // All four controls stay locked until the receiver or the URI error path calls
                    // resetInputState.
                    providerSpinner.setEnabled(false);
                    linkStructureSpinner.setEnabled(false);
                    shortenButton.setEnabled(false);

                    // Start shortening after a one second delay
                    new Handler().postDelayed(new Runnable() {
                        // Reads the spinners and the text when it fires, one second after the
                        // click; the controls are disabled meanwhile, so those values cannot
                        // change in between.
                        public void run() {
                            boolean isCustomProvider = providerSpinner.getSelectedItemPosition() > 4;
                            // Add 'http://' at start of url if not present
                            String longUrl = longUrlInput.getText().toString().trim();
                            URI uri;
                            try
                            {
                                // Only URI syntax is checked here; text with a space, for example,
                                // throws, so a snackbar is shown and the controls are unlocked
                                // because the service is never started.
                                uri = new URI(longUrl);
                            } catch (URISyntaxException e)
                            {
                                e.printStackTrace();
                                AppUtils.showSnackbar(rootView, getString(R.string.invalid_long_url_error_text));
                                resetInputState();
                                return;
                            }
                            if (uri.getScheme() == null)
                                longUrl = "http://" + longUrl;

                            // Start shorten service
                            String provider = providerSpinner.getSelectedItem().toString();
                            // The structure travels as its spinner position turned into a string:
                            // position 3 becomes "3".
                            int linkStructureId = linkStructureSpinner.getSelectedItemPosition();

                            if(isCustomProvider){
                                // Custom providers pass their CustomProviderItem to the service;
                                // built-in ones pass null and are identified by name alone.
                                final CustomProviderItem selectedProvider = customProviders.get(providerNames.indexOf(providerSpinner.getSelectedItem().toString()));
                                // customLinkStructure goes along only for position 6; for any
                                // other position the service gets null and the position string.
                                ShortenService.startShortening(ShortenActivity.this, longUrl, (linkStructureId == 6) ? customLinkStructure : null,
                                        String.valueOf(linkStructureId), provider, selectedProvider);
                            }
                            else{
                                ShortenService.startShortening(ShortenActivity.this, longUrl, (linkStructureId == 6) ? customLinkStructure : null,
                                        String.valueOf(linkStructureId), provider, null);
                            }
                        }
                    }, 1000);
                }
                else {
                    // no internet connection
                    // show snackbar with option to open settings
                    Snackbar snackbar = Snackbar.make(rootView, R.string.snackbar_no_network_txt, Snackbar.LENGTH_LONG).setAction(R.string.action_settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system settings screen from the snackbar action.
                            Intent i = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(i);
                        }
                    });
                    // Restyles the snackbar through the support library ids snackbar_text and
                    // snackbar_action: a white action label, and a one-line message in the theme
                    // colour that is ellipsized at the end.
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackBarView = snackbar.getView();
                    TextView mainTextView = (TextView) (snackBarView.findViewById(R.id.snackbar_text));
                    TextView actionButton = (TextView) (snackBarView.findViewById(R.id.snackbar_action));
                    mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    mainTextView.setMaxLines(1);
                    mainTextView.setEllipsize(TextUtils.TruncateAt.END);
                    mainTextView.setTextColor(AppUtils.getThemeColor(ShortenActivity.this));
                    snackbar.show();
                }
            }
        });

        // apply custom animations
        shortenDialog.getWindow().getAttributes().windowAnimations = R.style.ShortenDialogAnimation;
        // The animation style is written into the window attributes before show, so the opening
        // transition uses it.
        shortenDialog.show();

        // listens for results from shorten service
        shortenResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // add-to-db reads as false when the extra is missing, so nothing is stored unless
                // the broadcast asks for it.
                boolean shouldAddToDB = intent.getBooleanExtra("add-to-db", false);
                ShortenResult result = (ShortenResult) intent.getSerializableExtra("result");
                String shortUrl = result.getShortUrl();
                String longUrl = result.getLongUrl();
                // Return the UI to default state
                resetInputState();
                // check if shorten operation was successful
                if(result.isSuccessful()){
                    // Add short link to clipboard
                    AppUtils.copyToClipboard(shortUrl, getApplicationContext());
                    // Add to db if necessary
                    if(shouldAddToDB){
                        // A false return from addUrl produces an extra toast before the
                        // link-copied toast.
                        boolean addedToDb = urlDatabase.addUrl(shortUrl, longUrl);
                        // notify user if link already exists
                        if(!addedToDb){
                            AppUtils.showToast(ShortenActivity.this, getString(R.string.short_link_exist));
                        }
                    }
                    AppUtils.showToast(ShortenActivity.this, getString(R.string.snackbar_link_copied_txt));
                    // return the name of provider used to shorten the link
                    Intent returnIntent = new Intent();
                    // Reports the provider still selected, which is the one used, since the
                    // spinner stayed locked until resetInputState ran just above.
                    returnIntent.putExtra("provider", providerSpinner.getSelectedItem().toString());
                    ShortenActivity.this.setResult(RESULT_OK, returnIntent);
                    // dismiss dialog or clear input field
                    if(preferences.getBoolean("dismiss_shorten_dialog", true)){
                        // dismiss_shorten_dialog takes precedence: dismissing fires the dismiss
                        // listener, which finishes the activity with RESULT_OK already set, and
                        // clear_input_fields is consulted only when the dialog stays open.
                        shortenDialog.dismiss();
                    }
                    else if(preferences.getBoolean("clear_input_fields", true)){
                        longUrlInput.setText("");
                    }
                }
                // shorten operation failed show error message to user in specified mode
                else{
                    // The display follows the result's error type; a type other than TOAST or
                    // DIALOG shows nothing.
                    switch (result.getErrorType()){
                        case TOAST:
                            AppUtils.showToast(ShortenActivity.this, result.getErrorMessage());
                            break;
                        case DIALOG:
                            new MaterialDialog.Builder(ShortenActivity.this)
                                    .title(R.string.error)
                                    .content(result.getErrorMessage())
                                    .positiveText(R.string.ok_text)
                                    .show();
                            break;
                    }
                }
            }
        };
        // Results arrive only through this local broadcast action string, which has to match the
        // action the service broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(shortenResultReceiver,
                new IntentFilter("com.kizitonwose.urlmanager.service.action.SHORTEN"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the receiver so shorten results no longer reach this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shortenResultReceiver);
    }

    // Restart clipboard monitor
    @Override
    protected void onStop() {
        super.onStop();
        // Checks the same enable_monitor preference as onCreate and sends STOP_MONITOR false to
        // resume the monitor; onStop runs whenever the activity leaves the screen, not only when
        // it finishes.
        if(preferences.getBoolean("enable_monitor", true))
            // Start clipboard monitor
            startService(new Intent(this, ClipboardMonitorService.class).putExtra("STOP_MONITOR", false));
    }
}
