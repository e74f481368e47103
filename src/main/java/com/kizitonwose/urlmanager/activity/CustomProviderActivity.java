/*
 * Lists the user's own URL-shortening providers kept in UrlDatabase and lets the user add, edit,
 * delete, import and export them. There are two provider kinds: type 0 is a request-based provider
 * built in showProviderDialog, and type 1 is a yourls provider built in showYourlsDialog. Every
 * change writes to the database and then calls reloadProviders, which rebuilds the index-aligned
 * providerItems and providerNames lists that back the list view, the duplicate-name checks and the
 * def_provider fallback. Export stores JSON in exportJson and then waits for a folder choice in
 * onFolderSelection. Import waits for a file choice in onFileSelection, which reopens the matching
 * dialog in add mode. The dialog widget fields are reassigned each time a dialog is built.
 */
package com.kizitonwose.urlmanager.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.BaseActivity;
import com.kizitonwose.urlmanager.model.CustomProviderItem;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.UrlDatabase;
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class CustomProviderActivity extends BaseActivity implements FileChooserDialog.FileCallback, FolderChooserDialog.FolderCallback {

    /**
     * Bound to a fresh adapter in reloadProviders; a row's position is also its index into
     * providerItems.
     */
    private ListView providerList;
    /**
     * Root of the custom view of whichever dialog was built most recently; showHelpTip attaches
     * tooltips to it, and both dialog builders overwrite it.
     */
    private FrameLayout rootLayout;
    /**
     * Replaced by a new adapter on every reload instead of being notified of changes.
     */
    private ArrayAdapter<String> providerAdapter;
    /**
     * Widgets of the request-based provider dialog, reassigned by each call to showProviderDialog;
     * its callbacks read these fields when clicked, not when built.
     */
    private MaterialEditText providerNameEditText, postParamsEditText, endPointUrlEditText, shortUrlKeyEditText;
    /**
     * Stay null until showProviderDialog has run once, which is why showHelpTip checks them before
     * attaching touch listeners.
     */
    private MaterialSpinner requestMethodSpinner, returnedDataSpinner;
    /**
     * Host view for the "saved" and "deleted" snackbars.
     */
    CoordinatorLayout rootCoordLayout;
    /**
     * Default shared preferences, read in onCreate for the intro-dialog counter.
     */
    SharedPreferences prefs;
    /**
     * Widgets of the yourls dialog, reassigned by each call to showYourlsDialog.
     */
    MaterialEditText yourlsProviderNameEditText, apiKeyEditText, yourlsEndpointEditText;

    /**
     * Providers as loaded from the database; reloadProviders keeps it in the same order as
     * providerNames.
     */
    private ArrayList<CustomProviderItem> providerItems = new ArrayList<>();
    /**
     * Lower-cased names of the stored custom providers, used for duplicate-name checks and for
     * deciding whether def_provider still points to an existing provider.
     */
    ArrayList<String> providerNames = new ArrayList<>();
    /**
     * JSON of the provider picked for export; the export click sets it and onFolderSelection
     * writes it, so it holds only the latest export.
     */
    String exportJson = "";

    /**
     * Shows help tooltips and dismisses them by anchor view.
     */
    private ToolTipsManager tooltipManager = new ToolTipsManager();

    /**
     * Opens the request-based provider form. A null item opens an empty form; a non-null item
     * prefills it. showEdit true means saving replaces that item's database row, while import
     * passes an item with showEdit false so it is saved as a new provider.
     */
    private void showProviderDialog(final CustomProviderItem item, final boolean showEdit) {
        // autoDismiss(false) keeps the dialog open after any button press, so each callback closes
        // it itself; a failed validation then leaves the user's input in place.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.custom_pref_category)
                .customView(R.layout.dialog_add_custom, true)
                .negativeText(R.string.cancel_text)
                .positiveText(R.string.save_text)
                .canceledOnTouchOutside(false).autoDismiss(false)
                .neutralText(R.string.help)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction
                            dialogAction) {
                        // Needed because auto-dismiss is off; without it Cancel would do nothing.
                        dialog.dismiss();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction
                            which) {
                        // Help depends on which field has focus; the tooltip explains that field,
                        // and with no field focused a toast tells the user to focus one first.
                        if (providerNameEditText.hasFocus()) {
                            // Only the name tip is drawn below its field (showBelow true); the
                            // others go above, and none gets an extra offset.
                            showHelpTip(getString(R.string.custom_profile_dialog_text), providerNameEditText, rootLayout, true, 0);
                        } else if (postParamsEditText.hasFocus()) {
                            showHelpTip(getString(R.string.post_param_dialog), postParamsEditText, rootLayout, false, 0);
                        } else if (shortUrlKeyEditText.hasFocus()) {
                            showHelpTip(getString(R.string.custom_setup_json_dialog), shortUrlKeyEditText, rootLayout, false, 0);
                        } else if (endPointUrlEditText.hasFocus()) {
                            showHelpTip(getString(R.string.request_url_endpoint_dialog), endPointUrlEditText, rootLayout, false, 0);
                        } else {
                            AppUtils.showToast(getApplicationContext(), getString(R.string.help_button_toast));
                        }
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction dialogAction) {
                        // The item is built from the form before validation, so every rejected
                        // save shows its message and changes nothing.
                        final CustomProviderItem newItem = new CustomProviderItem();
                        // Names are trimmed and lower-cased in the default locale before storage,
                        // e.g. " MyLink " is saved as "mylink", so the duplicate checks compare
                        // the same normalized form.
                        newItem.setProviderName(providerNameEditText.getText().toString().trim().toLowerCase(Locale.getDefault()));
                        // Type 0 marks a request-based provider; onFileSelection and the edit
                        // action switch on this value to pick the dialog.
                        newItem.setProviderType(0);
                        // Spinner positions are stored as plain indices and are passed back to
                        // setSelection when the form is prefilled.
                        newItem.setRequestMethod(requestMethodSpinner.getSelectedItemPosition());
                        newItem.setReturnedData(returnedDataSpinner.getSelectedItemPosition());
                        newItem.setShortUrlKey(shortUrlKeyEditText.getText().toString().trim());
                        newItem.setPostParameters(postParamsEditText.getText().toString().trim());
                        newItem.setEndpointUrl(endPointUrlEditText.getText().toString().trim());
                        // Outer spaces are already trimmed, so this rejects only inner spaces,
                        // e.g. "my link".
                        if (newItem.getProviderName().contains(" ")) {
                            AppUtils.showToast(getApplicationContext(), getString(R.string.name_cannot_contain_spaces));
                        } else if (Arrays.asList(getResources().getStringArray(R.array.provider_array)).contains(newItem.getProviderName())) {
                            AppUtils.showErrorToast(getApplicationContext(), getString(R.string.inbuilt_provider_name));
                        } else {
                            if (showEdit) {
                                // Keeping the same name skips the duplicate check, since that name
                                // is already in providerNames as this item's own entry.
                                if (item.getProviderName().equals(newItem.getProviderName())) {
                                    // An edit is stored as deleting the old row by its id and
                                    // inserting the new item.
                                    UrlDatabase db = new UrlDatabase(getApplicationContext());
                                    db.deleteProvider(item.getProviderId());
                                    db.insertCustomProvider(newItem);
                                    db.close();
                                    // The dialog closes only on this success path; the list is
                                    // then reloaded before def_provider is checked, so the check
                                    // sees the updated names.
                                    dialog.dismiss();
                                    reloadProviders();
                                    SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    // Sets dev_settings_changed so other code reading it can tell
                                    // that provider settings were modified.
                                    mainPrefs.edit().putBoolean("dev_settings_changed", true).apply();
                                    // If the default provider is neither built-in nor still a
                                    // custom name, it is reset to "is.gd". For example, renaming
                                    // "mylink" to "mylink2" while def_provider is "mylink" leaves
                                    // "mylink" out of the reloaded providerNames, so the default
                                    // is reset.
                                    String defTemp = PreferenceManager.getDefaultSharedPreferences(CustomProviderActivity.this).getString("def_provider", "is.gd");
                                    if (!Arrays.asList(getResources().getStringArray(R.array.provider_array)).contains(defTemp) && !providerNames.contains(defTemp)) {
                                        mainPrefs.edit().putString("def_provider", "is.gd").apply();
                                    }
                                    AppUtils.showSnackbar(rootCoordLayout, getString(R.string.saved_text));
                                } else if (providerNames.contains(providerNameEditText.getText().toString().trim().toLowerCase(Locale.getDefault()))) {
                                    AppUtils.showErrorToast(getApplicationContext(), getString(R.string.name_already_exist));
                                } else {
                                    // Rename path; it stores the same delete-then-insert as the
                                    // unchanged-name branch.
                                    UrlDatabase db = new UrlDatabase(getApplicationContext());
                                    db.deleteProvider(item.getProviderId());
                                    db.insertCustomProvider(newItem);
                                    db.close();
                                    dialog.dismiss();
                                    reloadProviders();
                                    SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    mainPrefs.edit().putBoolean("dev_settings_changed", true).apply();
                                    String defTemp = PreferenceManager.getDefaultSharedPreferences(CustomProviderActivity.this).getString("def_provider", "is.gd");
                                    if (!Arrays.asList(getResources().getStringArray(R.array.provider_array)).contains(defTemp) && !providerNames.contains(defTemp)) {
                                        mainPrefs.edit().putString("def_provider", "is.gd").apply();
                                    }
                                    AppUtils.showSnackbar(rootCoordLayout, getString(R.string.saved_text));
                                }
                            } else {
                                // Add path; any existing custom name is rejected, so an imported
                                // profile whose name is already stored cannot be saved.
                                if (providerNames.contains(providerNameEditText.getText().toString().trim().toLowerCase(Locale.getDefault()))) {
                                    AppUtils.showErrorToast(getApplicationContext(), getString(R.string.name_already_exist));
                                } else {
                                    // New providers are only inserted; no row is deleted.
                                    UrlDatabase db = new UrlDatabase(getApplicationContext());
                                    db.insertCustomProvider(newItem);
                                    db.close();
                                    dialog.dismiss();
                                    reloadProviders();
                                    SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    mainPrefs.edit().putBoolean("dev_settings_changed", true).apply();
                                    String defTemp = PreferenceManager.getDefaultSharedPreferences(CustomProviderActivity.this).getString("def_provider", "is.gd");
                                    if (!Arrays.asList(getResources().getStringArray(R.array.provider_array)).contains(defTemp) && !providerNames.contains(defTemp)) {
                                        mainPrefs.edit().putString("def_provider", "is.gd").apply();
                                    }
                                    AppUtils.showSnackbar(rootCoordLayout, getString(R.string.saved_text));
                                }
                            }
                        }
                    }
                })
                .build();
        // The widgets are looked up after build() because the custom view exists only then; they
        // are stored in fields that the button callbacks above read.
        rootLayout = (FrameLayout) dialog.getCustomView().findViewById(R.id.rootLayout);
        requestMethodSpinner = (MaterialSpinner) dialog.getCustomView().findViewById(R.id.requestMethodSpinner);
        returnedDataSpinner = (MaterialSpinner) dialog.getCustomView().findViewById(R.id.returnedDataSpinner);
        endPointUrlEditText = (MaterialEditText) dialog.getCustomView().findViewById(R.id.endPointUrlEditText);
        shortUrlKeyEditText = (MaterialEditText) dialog.getCustomView().findViewById(R.id.shortUrlKeyEditText);
        providerNameEditText = (MaterialEditText) dialog.getCustomView().findViewById(R.id.providerNameEditText);
        postParamsEditText = (MaterialEditText) dialog.getCustomView().findViewById(R.id.postParametersEditText);
        // Both spinners take their options from string arrays, so a stored position means the
        // entry at that index in request_method or returned_data.
        ArrayAdapter<String> requestMethodAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.request_method));
        ArrayAdapter<String> returnedDataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.returned_data));
        requestMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        returnedDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        requestMethodSpinner.setAdapter(requestMethodAdapter);
        returnedDataSpinner.setAdapter(returnedDataAdapter);
        // Re-checks the Save button after every edit of the four text fields.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean postCheck;
                boolean shortUrlCheck;
                // A disabled field counts as satisfied, because the spinner choice that disabled
                // it also cleared it.
                if (!postParamsEditText.isEnabled()) {
                    postCheck = true;
                } else {
                    postCheck = !TextUtils.isEmpty(postParamsEditText.getText().toString().trim());
                }
                if (!shortUrlKeyEditText.isEnabled()) {
                    shortUrlCheck = true;
                } else {
                    shortUrlCheck = !TextUtils.isEmpty(shortUrlKeyEditText.getText().toString().trim());
                }
                // Save is enabled only when endpoint and name are non-blank and each enabled
                // optional field is non-blank. For example, request method 0 (post params
                // disabled) with returned data 1 and an empty key leaves Save disabled.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(!TextUtils.isEmpty(endPointUrlEditText.getText().toString().trim())
                        && !TextUtils.isEmpty(providerNameEditText.getText().toString().trim()) && postCheck && shortUrlCheck);
            }


        };
        // One watcher instance serves all four fields, since it recomputes the whole rule each
        // time.
        endPointUrlEditText.addTextChangedListener(watcher);
        providerNameEditText.addTextChangedListener(watcher);
        postParamsEditText.addTextChangedListener(watcher);
        shortUrlKeyEditText.addTextChangedListener(watcher);
        // Choosing a request method toggles the post-parameters field and then re-checks Save,
        // since the set of required fields has changed.
        requestMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean postCheck;
                switch (position) {
                    // Position 0 clears and disables the post parameters; position 1 enables the
                    // field. Any other position leaves it unchanged.
                    case 0:
                        postParamsEditText.setText("");
                        postParamsEditText.setEnabled(false);
                        break;
                    case 1:
                        postParamsEditText.setEnabled(true);
                        break;
                }
                // Same rule as the text watcher, repeated here because a spinner change fires no
                // text event for the other fields.
                if (!postParamsEditText.isEnabled()) {
                    postCheck = true;
                } else {
                    postCheck = !TextUtils.isEmpty(postParamsEditText.getText().toString().trim());
                }
                boolean shortUrlCheck;
                if (!shortUrlKeyEditText.isEnabled()) {
                    shortUrlCheck = true;
                } else {
                    shortUrlCheck = !TextUtils.isEmpty(shortUrlKeyEditText.getText().toString().trim());
                }
                // Same condition as the watcher, written as a negated OR.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(!(TextUtils.isEmpty(endPointUrlEditText.getText().toString().trim())
                        || TextUtils.isEmpty(providerNameEditText.getText().toString().trim()) || !postCheck || !shortUrlCheck));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Choosing how returned data is read toggles the short URL key field, like the request
        // method spinner does for post parameters.
        returnedDataSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean postCheck;
                switch (position) {
                    case 0:
                        // Position 0 empties and disables the key, so it counts as satisfied in
                        // the Save check; position 1 makes it required again.
                        shortUrlKeyEditText.setText("");
                        shortUrlKeyEditText.setEnabled(false);
                        break;
                    case 1:
                        shortUrlKeyEditText.setEnabled(true);
                        break;
                }
                if (!postParamsEditText.isEnabled()) {
                    postCheck = true;
                } else {
                    postCheck = !TextUtils.isEmpty(postParamsEditText.getText().toString().trim());
                }
                boolean shortUrlCheck;
                if (!shortUrlKeyEditText.isEnabled()) {
                    shortUrlCheck = true;
                } else {
                    shortUrlCheck = !TextUtils.isEmpty(shortUrlKeyEditText.getText().toString().trim());
                }
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(!(TextUtils.isEmpty(endPointUrlEditText.getText().toString().trim())
                        || TextUtils.isEmpty(providerNameEditText.getText().toString().trim()) || !postCheck || !shortUrlCheck));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Prefill for edit or import. The spinner selections go through the same listeners, which
        // clear or enable the dependent fields.
        if (item != null) {
            requestMethodSpinner.setSelection(item.getRequestMethod());
            returnedDataSpinner.setSelection(item.getReturnedData());
            endPointUrlEditText.setText(item.getEndpointUrl());
            providerNameEditText.setText(item.getProviderName());
            shortUrlKeyEditText.setText(item.getShortUrlKey());
            postParamsEditText.setText(item.getPostParameters());
        }
        // Sets the starting Save state using the same rule as the watcher, since the watcher only
        // runs on later edits; an empty form for a new provider starts with Save disabled.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(!(TextUtils.isEmpty(endPointUrlEditText.getText().toString().trim())
                || TextUtils.isEmpty(providerNameEditText.getText().toString().trim())
                || (postParamsEditText.isEnabled() && TextUtils.isEmpty(postParamsEditText.getText().toString().trim()))
                || (shortUrlKeyEditText.isEnabled() && TextUtils.isEmpty(shortUrlKeyEditText.getText().toString().trim()))));
        // Shown only after all fields, listeners and the initial button state are in place.
        dialog.show();
    }

    // Shows a tooltip with the given help text next to the anchor field
    private void showHelpTip(String text, final View anchor, ViewGroup root, boolean showBelow, int extraMargin) {
        // showBelow places the tip below the anchor, otherwise above it.
        ToolTip.Builder builder = new ToolTip.Builder(this, anchor, root, text, showBelow ? ToolTip.POSITION_BELOW : ToolTip.POSITION_ABOVE);
        // Background color comes from AppUtils and text is white, regardless of which dialog shows
        // the tip.
        builder.setBackgroundColor(AppUtils.getTooltipColor(this));
        builder.setTextColor(getResources().getColor(android.R.color.white));
        // An offset is applied only when non-zero; the yourls API key tip passes 40, and every
        // other call passes 0.
        if (extraMargin != 0) builder.setOffsetY(extraMargin);
        tooltipManager.show(builder.build());
        // Any focus change on the anchor dismisses its tip. This replaces any focus listener the
        // field had before.
        anchor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                tooltipManager.findAndDismiss(view);
            }
        });
        // Returns false so the touch still reaches the spinner and opens it; the tip is just
        // dismissed first.
        View.OnTouchListener dismissOnTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                tooltipManager.findAndDismiss(anchor);
                return false;
            }
        };
        // The spinners exist only after the provider dialog has been built, so the guard avoids a
        // null dereference when help is first used in the yourls dialog.
        if (returnedDataSpinner != null && requestMethodSpinner != null) {
            returnedDataSpinner.setOnTouchListener(dismissOnTouch);
            requestMethodSpinner.setOnTouchListener(dismissOnTouch);
        }
    }

    //This method shows the yourls dialog
    private void showYourlsDialog(final CustomProviderItem item, final boolean showEdit) {
        // Same button setup as the provider dialog: auto-dismiss is off, so Save closes the dialog
        // only after a successful write.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.yourls_pref_category)
                .customView(R.layout.dialog_add_yourls, true)
                .negativeText(R.string.cancel_text)
                .positiveText(R.string.save_text)
                .neutralText(R.string.help)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction
                            which) {
                        // Picks the help text from the focused field, like the provider dialog's
                        // help button.
                        if (yourlsProviderNameEditText.hasFocus()) {
                            showHelpTip(getString(R.string.custom_profile_dialog_text), yourlsProviderNameEditText, rootLayout, true, 0);
                        } else if (apiKeyEditText.hasFocus()) {
                            // The API key tip sits above the field with a vertical offset of 40.
                            showHelpTip(getString(R.string.yourls_api_key_dialog), apiKeyEditText, rootLayout, false, 40);
                        } else if (yourlsEndpointEditText.hasFocus()) {
                            showHelpTip(getString(R.string.yourls_domain_url_dialog), yourlsEndpointEditText, rootLayout, false, 0);
                        } else {
                            AppUtils.showToast(getApplicationContext(), getString(R.string.help_button_toast));
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction
                            dialogAction) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction dialogAction) {
                        // Builds the yourls item with the same name normalization as the provider
                        // dialog: trimmed and lower-cased in the default locale.
                        final CustomProviderItem newItem = new CustomProviderItem();
                        newItem.setProviderName(yourlsProviderNameEditText.getText().toString().trim().toLowerCase(Locale.getDefault()));
                        newItem.setYourlsApiKey(apiKeyEditText.getText().toString().trim());
                        // Type 1 marks a yourls provider; only name, API key and endpoint are set,
                        // and the request and parsing fields are left at their defaults.
                        newItem.setProviderType(1);
                        newItem.setEndpointUrl(yourlsEndpointEditText.getText().toString().trim());
                        // Same name rules as the provider dialog: no inner spaces and no built-in
                        // provider name.
                        if (newItem.getProviderName().contains(" ")) {
                            AppUtils.showToast(getApplicationContext(), getString(R.string.name_cannot_contain_spaces));
                        } else if (Arrays.asList(getResources().getStringArray(R.array.provider_array)).contains(newItem.getProviderName())) {
                            AppUtils.showErrorToast(getApplicationContext(), getString(R.string.inbuilt_provider_name));
                        } else {
                            if (showEdit) {
                                // An unchanged name skips the duplicate check; the old row is
                                // deleted by id and the new item inserted.
                                if (item.getProviderName().equals(newItem.getProviderName())) {
                                    UrlDatabase db = new UrlDatabase(getApplicationContext());
                                    db.deleteProvider(item.getProviderId());
                                    db.insertCustomProvider(newItem);
                                    db.close();
                                    dialog.dismiss();
                                    reloadProviders();
                                    SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    mainPrefs.edit().putBoolean("dev_settings_changed", true).apply();
                                    String defTemp = PreferenceManager.getDefaultSharedPreferences(CustomProviderActivity.this).getString("def_provider", "is.gd");
                                    if (!Arrays.asList(getResources().getStringArray(R.array.provider_array)).contains(defTemp) && !providerNames.contains(defTemp)) {
                                        mainPrefs.edit().putString("def_provider", "is.gd").apply();
                                    }
                                    AppUtils.showSnackbar(rootCoordLayout, getString(R.string.saved_text));
                                } else if (providerNames.contains(yourlsProviderNameEditText.getText().toString().trim().toLowerCase(Locale.getDefault()))) {
                                    AppUtils.showErrorToast(getApplicationContext(), getString(R.string.name_already_exist));
                                } else {
                                    UrlDatabase db = new UrlDatabase(getApplicationContext());
                                    db.deleteProvider(item.getProviderId());
                                    db.insertCustomProvider(newItem);
                                    db.close();
                                    dialog.dismiss();
                                    reloadProviders();
                                    SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    mainPrefs.edit().putBoolean("dev_settings_changed", true).apply();
                                    String defTemp = PreferenceManager.getDefaultSharedPreferences(CustomProviderActivity.this).getString("def_provider", "is.gd");
                                    if (!Arrays.asList(getResources().getStringArray(R.array.provider_array)).contains(defTemp) && !providerNames.contains(defTemp)) {
                                        mainPrefs.edit().putString("def_provider", "is.gd").apply();
                                    }
                                    AppUtils.showSnackbar(rootCoordLayout, getString(R.string.saved_text));
                                }
                            } else {
                                // Add path: any existing custom name is refused before inserting.
                                if (providerNames.contains(yourlsProviderNameEditText.getText().toString().trim().toLowerCase(Locale.getDefault()))) {
                                    AppUtils.showErrorToast(getApplicationContext(), getString(R.string.name_already_exist));
                                } else {
                                    UrlDatabase db = new UrlDatabase(getApplicationContext());
                                    db.insertCustomProvider(newItem);
                                    db.close();
                                    dialog.dismiss();
                                    reloadProviders();
                                    SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    mainPrefs.edit().putBoolean("dev_settings_changed", true).apply();
                                    String defTemp = PreferenceManager.getDefaultSharedPreferences(CustomProviderActivity.this).getString("def_provider", "is.gd");
                                    if (!Arrays.asList(getResources().getStringArray(R.array.provider_array)).contains(defTemp) && !providerNames.contains(defTemp)) {
                                        mainPrefs.edit().putString("def_provider", "is.gd").apply();
                                    }
                                    AppUtils.showSnackbar(rootCoordLayout, getString(R.string.saved_text));
                                }
                            }

                        }

                    }
                })
                .build();

        // These ids belong to the yourls layout; rootLayout is reassigned here, so later tooltips
        // attach to this dialog.
        rootLayout = (FrameLayout) dialog.getCustomView().findViewById(R.id.rootLayout);
        yourlsEndpointEditText = (MaterialEditText) dialog.getCustomView().findViewById(R.id.endPointUrlEditText);
        yourlsProviderNameEditText = (MaterialEditText) dialog.getCustomView().findViewById(R.id.providerNameEditText);
        apiKeyEditText = (MaterialEditText) dialog.getCustomView().findViewById(R.id.apiKeyEditText);
        if (item != null) {
            yourlsEndpointEditText.setText(item.getEndpointUrl());
            yourlsProviderNameEditText.setText(item.getProviderName());
            apiKeyEditText.setText(item.getYourlsApiKey());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three fields are required here, and there are no optional fields to switch
                // off.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(!TextUtils.isEmpty(yourlsEndpointEditText.getText().toString().trim()) && !TextUtils.isEmpty(apiKeyEditText.getText().toString().trim())
                        && !TextUtils.isEmpty(yourlsProviderNameEditText.getText().toString().trim()));
            }
        };
        // One watcher re-checks all three fields after an edit to any of them.
        yourlsEndpointEditText.addTextChangedListener(watcher);
        yourlsProviderNameEditText.addTextChangedListener(watcher);
        apiKeyEditText.addTextChangedListener(watcher);
        // Starting Save state using the same all-non-blank rule, so an empty add form starts with
        // Save disabled.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(!(TextUtils.isEmpty(yourlsEndpointEditText.getText().toString().trim())
                || TextUtils.isEmpty(apiKeyEditText.getText().toString().trim()) || TextUtils.isEmpty(yourlsProviderNameEditText.getText().toString().trim())));
        dialog.show();

    }

    /**
     * Folder chooser result for export: writes exportJson to a file in the chosen folder, named by
     * the dialog tag. For example, provider "mylink" is written as mylink-provider.json.
     */
    @Override
    public final void onFolderSelection(FolderChooserDialog dialog, File folder) {
        File outFile = new File(folder, dialog.getTag());
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(outFile);
            // String.getBytes() with no argument encodes with the platform default charset.
            outputStream.write(exportJson.getBytes());
            AppUtils.showToast(getApplicationContext(), getString(R.string.profile_exported));

        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the user gets a generic error toast and the stack trace is
            // logged.
            AppUtils.showToast(getApplicationContext(), getString(R.string.error_occurred));
        } finally {
            // The stream is closed in finally whether or not the write succeeded; a close failure
            // is only logged.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * File chooser result for import: reads the whole file, parses it as a CustomProviderItem and
     * opens the matching dialog so the user reviews it before saving.
     */
    @Override
    public final void onFileSelection(FileChooserDialog dialog, File file) {

        // The buffer is sized from the file length cast to int, and the whole buffer is decoded as
        // one string.
        byte[] data = new byte[(int) file.length()];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            inputStream.read(data);
            String json = new String(data);
            CustomProviderItem newItem;
            try {
                // Malformed JSON raises JsonSyntaxException, which is reported as an invalid
                // profile without opening a dialog.
                newItem = new Gson().fromJson(json, CustomProviderItem.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppUtils.showErrorToast(getApplicationContext(), getString(R.string.not_valid_profile));
                return;
            }
            // Gson returns null for empty input, e.g. an empty file, so that case gets the same
            // invalid-profile message.
            if (newItem == null) {
                AppUtils.showErrorToast(getApplicationContext(), getString(R.string.not_valid_profile));
                return;
            }
            // Dispatches on provider type with showEdit false, so an import is saved as a new
            // provider and goes through the add-path duplicate-name check.
            switch (newItem.getProviderType()) {
                case 0:
                    showProviderDialog(newItem, false);
                    break;
                case 1:
                    showYourlsDialog(newItem, false);
                    break;
                default:
                    // Any type other than 0 or 1 is refused with an import error.
                    AppUtils.showToast(getApplicationContext(), getString(R.string.import_error));
                    break;

            }
        } catch (IOException e) {
            // Read failures are only logged; no message is shown.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Required by FileChooserDialog.FileCallback; nothing happens when the chooser closes without
     * a choice.
     */
    @Override
    public final void onFileChooserDismissed(FileChooserDialog dialog) {
    }

    /**
     * Required by FolderChooserDialog.FolderCallback; dismissing the folder chooser cancels the
     * export, and exportJson just keeps its value.
     */
    @Override
    public final void onFolderChooserDismissed(FolderChooserDialog dialog) {
    }

    /**
     * Reloads custom providers from the database and rebinds the list. Callers run it after every
     * insert or delete and before checking def_provider against providerNames. providerList must
     * already be set.
     */
    public final void reloadProviders() {
        providerItems.clear();
        providerNames.clear();
        UrlDatabase db = new UrlDatabase(getApplicationContext());
        // Replaces the list with the database result, so positions in providerItems match the rows
        // built below.
        providerItems = db.getCustomProviders();
        // Names are added in the same order as providerItems, so list position i shows the name of
        // providerItems.get(i).
        for (int i = 0; i < providerItems.size(); i++) {
            String name = providerItems.get(i).getProviderName();
            providerNames.add(name);
        }
        db.close();
        // A new adapter over providerNames is set each time, so the list shows the reloaded names.
        providerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, providerNames);
        providerList.setAdapter(providerAdapter);
    }

    /**
     * Builds the screen: the list, the add sheet (custom, yourls, import), the per-item sheet
     * (edit, delete, export), the initial load, and the intro dialog on early visits.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_provider);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar set just above.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        rootCoordLayout = (CoordinatorLayout) findViewById(R.id.rootCordLayout);

        providerList = (ListView) findViewById(R.id.providerList);
        // The empty view is shown while the adapter has no rows.
        providerList.setEmptyView(findViewById(android.R.id.empty));

        // The add sheet is built once here; each option dismisses it before opening its own dialog
        // or chooser.
        final BottomSheetDialog addSheetDialog = new BottomSheetDialog(this);
        View addSheet = getLayoutInflater().inflate(R.layout.bottom_sheet_add, null);
        addSheetDialog.setContentView(addSheet);
        LinearLayout addCustomLayout = (LinearLayout) addSheet.findViewById(R.id.bottom_sheet_add_custom);
        LinearLayout addYourlsLayout = (LinearLayout) addSheet.findViewById(R.id.bottom_sheet_add_yourls);
        LinearLayout importLayout = (LinearLayout) addSheet.findViewById(R.id.bottom_sheet_import);

        addCustomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSheetDialog.dismiss();
                // null and false open an empty form in add mode.
                showProviderDialog(null, false);
            }
        });

        addYourlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSheetDialog.dismiss();
                showYourlsDialog(null, false);
            }
        });

        importLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSheetDialog.dismiss();
                // Import first asks for external storage permission; the file chooser opens only
                // from the granted callback.
                Dexter.withActivity(CustomProviderActivity.this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The chooser opens after a 100 ms delay instead of directly inside the
                        // permission callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.showToast(getApplicationContext(), getString(R.string.choose_profile_import));
                                FileChooserDialog.Builder builder = new FileChooserDialog.Builder(CustomProviderActivity.this);
                                // Only .json files are offered; the chosen file arrives in
                                // onFileSelection.
                                builder.extensionsFilter(".json");
                                builder.show(CustomProviderActivity.this);
                            }
                        }, 100);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                        // The rationale dialog resumes the pending permission request when
                        // dismissed, by any button or by cancelling.
                        new MaterialDialog.Builder(CustomProviderActivity.this).title(R.string.permission_storage_rationale_title)
                                .content(R.string.permission_storage_rationale_content_import).positiveText(R.string.ok_text).dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                token.continuePermissionRequest();
                            }
                        }).show();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // On denial only an explanation is shown and no chooser opens.
                        new MaterialDialog.Builder(CustomProviderActivity.this).title(R.string.permission_storage_denied_title)
                                .content(R.string.permission_storage_rationale_content_import).positiveText(R.string.ok_text).show();
                    }
                }).check();
            }
        });

        // The item sheet is built once; its three actions get new click listeners on every list
        // click, so each listener holds the item that was tapped.
        final BottomSheetDialog itemSheetDialog = new BottomSheetDialog(this);
        View itemSheet = getLayoutInflater().inflate(R.layout.bottom_sheet_item_click, null);
        itemSheetDialog.setContentView(itemSheet);
        final LinearLayout editLayout = (LinearLayout) itemSheet.findViewById(R.id.bottom_sheet_edit_custom);
        final LinearLayout deleteLayout = (LinearLayout) itemSheet.findViewById(R.id.bottom_sheet_delete_custom);
        final LinearLayout exportLayout = (LinearLayout) itemSheet.findViewById(R.id.bottom_sheet_export);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button only opens the add sheet.
        fab.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       addSheetDialog.show();
                                   }

                               }
        );

        // Runs after providerList has been found, which reloadProviders needs.
        reloadProviders();

        providerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes providerItems directly; this relies on reloadProviders
                // keeping it aligned with providerNames.
                final CustomProviderItem item = providerItems.get(position);

                // Edit opens the dialog that matches the stored type, in edit mode; any type other
                // than 0 or 1 opens nothing.
                editLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemSheetDialog.dismiss();
                        switch (item.getProviderType()) {
                            case 0:
                                CustomProviderActivity.this.showProviderDialog(item, true);
                                break;
                            case 1:
                                CustomProviderActivity.this.showYourlsDialog(item, true);

                                break;
                        }

                    }
                });

                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemSheetDialog.dismiss();
                        // Delete needs confirmation; only the OK callback removes the row.
                        new MaterialDialog.Builder(CustomProviderActivity.this).positiveText(R.string.ok_text)
                                .negativeText(R.string.cancel_text).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(final MaterialDialog dialog, DialogAction
                                    which) {
                                UrlDatabase db = new UrlDatabase(getApplicationContext());
                                // Delete by id, reload, then the same def_provider fallback as
                                // after a save: deleting the provider that was the default resets
                                // it to "is.gd".
                                db.deleteProvider(item.getProviderId());
                                db.close();
                                reloadProviders();
                                SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                mainPrefs.edit().putBoolean("dev_settings_changed", true).apply();
                                String defTemp = PreferenceManager.getDefaultSharedPreferences(CustomProviderActivity.this).getString("def_provider", "is.gd");
                                if (!Arrays.asList(getResources().getStringArray(R.array.provider_array)).contains(defTemp) && !providerNames.contains(defTemp)) {
                                    mainPrefs.edit().putString("def_provider", "is.gd").apply();
                                }
                                AppUtils.showSnackbar(rootCoordLayout, getString(R.string.snackbar_deleted_txt));
                            }
                        })
                                .content(getString(R.string.delete_provider, item.getProviderName()))
                                .show();


                    }
                });

                exportLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemSheetDialog.dismiss();
                        // The JSON is built before the permission check and kept in exportJson
                        // until a folder is chosen in onFolderSelection.
                        Gson gson = new Gson();
                        exportJson = gson.toJson(item);
                        Dexter.withActivity(CustomProviderActivity.this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // Delayed 100 ms like the import chooser; the tag carries the file
                                // name to onFolderSelection.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showToast(getApplicationContext(), getString(R.string.choose_folder));
                                        FolderChooserDialog.Builder builder = new FolderChooserDialog.Builder(CustomProviderActivity.this);
                                        builder.chooseButton(R.string.md_choose_label);
                                        // The file name is passed as the dialog tag and read back on folder selection
                                        String fileName = item.getProviderName() + "-provider.json";
                                        builder.tag(fileName);
                                        builder.show(CustomProviderActivity.this);
                                    }
                                }, 100);
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                                // Same rationale handling as import, with export wording; the
                                // request continues when the dialog is dismissed.
                                new MaterialDialog.Builder(CustomProviderActivity.this).title(R.string.permission_storage_rationale_title)
                                        .content(R.string.permission_storage_rationale_content_export).positiveText(R.string.ok_text).dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        token.continuePermissionRequest();
                                    }
                                }).show();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // Denial only shows an explanation; exportJson keeps its value but
                                // nothing is written.
                                new MaterialDialog.Builder(CustomProviderActivity.this).title(R.string.permission_storage_denied_title)
                                        .content(R.string.permission_storage_rationale_content_export).positiveText(R.string.ok_text).show();
                            }
                        }).check();
                    }

                });
                itemSheetDialog.show();


            }
        });

        // The intro dialog appears until the user has pressed Continue three times. For example, a
        // count of 2 shows it once more, and Continue raises it to 3 so it stops appearing.
        // Dismissing it any other way does not add to the count.
        if (prefs.getInt("dev_accept_count", 0) < 3) {
            new MaterialDialog.Builder(this)
                    .title(R.string.title_activity_developer_settings)
                    .content(R.string.dialog_dev_settings_intro)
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
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Only Continue raises the count, read and written through the same
                            // prefs.
                            prefs.edit().putInt("dev_accept_count", prefs.getInt("dev_accept_count", 0) + 1).apply();
                        }
                    })
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // "Take me out" closes this screen without changing the count.
                            finish();
                        }
                    })
                    .show();
        }

    }

    /**
     * When monitoring is enabled (default true), leaving this screen starts
     * ClipboardMonitorService with STOP_MONITOR false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_monitor", true)) {
            Intent intent = new Intent(CustomProviderActivity.this, ClipboardMonitorService.class).putExtra("STOP_MONITOR", false);
            startService(intent);
        }
    }

    /**
     * When monitoring is enabled (default true), returning to this screen starts the service with
     * STOP_MONITOR true. It pairs with onPause, so the flag is true while the screen is in front
     * and false after it leaves.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_monitor", true)) {
            Intent intent = new Intent(CustomProviderActivity.this, ClipboardMonitorService.class).putExtra("STOP_MONITOR", true);
            startService(intent);
        }
    }
}
