/*
 * Lets the user pick links found in clipboard text, shortens the chosen ones through
 * ShortenService, then copies the text back to the clipboard with each long link swapped for its
 * short form. onCreate loads custom providers, registers a local receiver for shortening results
 * and builds a multi-choice selection dialog, shown after a one-time intro dialog on first use.
 * Proceeding fills selectedUrls and calls shortenSelectedUrls, which shows a progress list of
 * placeholder rows and then starts one request per link. Each result broadcast overwrites the next
 * row and adds an entry to replacements; when their counts match, the clipboard is rewritten and
 * the activity finishes.
 */
package com.kizitonwose.urlmanager.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.BaseActivity2;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ItemClickSupport;
import com.kizitonwose.urlmanager.adapter.ResultAdapter2;
import com.kizitonwose.urlmanager.model.CustomProviderItem;
import com.kizitonwose.urlmanager.model.ShortenResult;
import com.kizitonwose.urlmanager.service.ShortenService;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;
import com.kizitonwose.urlmanager.utils.UrlDatabase;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function3;

public class CopyReceiverActivity extends BaseActivity2
{
    /**
     * Rows of the progress dialog: one placeholder per selected link, each overwritten in place as
     * results arrive.
     */
    List<ShortenResult> shortenResults = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();
    /**
     * Links the user checked; its size is the number of results the receiver waits for before
     * rewriting the clipboard.
     */
    List<String> selectedUrls = new ArrayList<>();
    MaterialDialog progressDialog, selectionDialog;
    private UrlDatabase database;
    /**
     * Maps short URL to long URL for text replacement; a failed link maps its long URL to itself.
     */
    Map<String, String> replacements = new HashMap<>();
    ResultAdapter2 adapter;
    ArrayList<CustomProviderItem> customProviders = new ArrayList<>();
    /**
     * Kept in the same order as customProviders, so an index found here selects the matching
     * provider item.
     */
    ArrayList<String> customProviderNames = new ArrayList<>();
    SharedPreferences preferences;

    /**
     * Position of the next progress row to overwrite; rows are filled in the order broadcasts
     * arrive, not matched by URL.
     */
    private int resultIndex = 0;
    /**
     * Number of failed results; if it equals the replacement count, nothing is copied.
     */
    int failedCount = 0;
    private BroadcastReceiver shortenReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        database = new UrlDatabase(this);
        // Both provider lists are filled once here, before any shortening can start.
        customProviders = database.getCustomProviders();
        for (int x = 0; x < customProviders.size(); x++) {
            String name = customProviders.get(x).getProviderName();
            customProviderNames.add(name);
        }

        shortenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                ShortenResult result = (ShortenResult) intent.getSerializableExtra("result");
                boolean addToDb = intent.getBooleanExtra("add-to-db", false);

                // Only successful results are recorded; the add-to-db extra decides whether the
                // pair is also saved with addUrl.
                if (result.isSuccessful()) {
                    if (addToDb)
                        database.addUrl(result.getShortUrl(), result.getLongUrl());

                    UrlDatabase.recordShortenedUrl(CopyReceiverActivity.this, result.getShortUrl());
                }
                else
                    failedCount += 1;

                // Swaps the placeholder for the real result and refreshes just that row of the
                // progress dialog's list.
                shortenResults.remove(resultIndex);
                shortenResults.add(resultIndex, result);
                progressDialog.notifyItemChanged(resultIndex);

                resultIndex += 1;
                // With no short URL the long URL becomes the key, so the replacement leaves the
                // text unchanged, e.g. a failed "a.com/x" maps to itself.
                String shortUrl = (result.getShortUrl() == null) ? result.getLongUrl() : result.getShortUrl();
                replacements.put(shortUrl, result.getLongUrl());

                // All selected links have reported, so the clipboard text can now be rebuilt.
                if (replacements.size() == selectedUrls.size()) {
                    String clipText = getIntent().getStringExtra("CLIP_TEXT");
                    // Replaces every occurrence of each long URL with its short one, e.g. "see
                    // a.com/x" with entry "is.gd/q" to "a.com/x" becomes "see is.gd/q".
                    for (Map.Entry<String, String> entry : replacements.entrySet()) {
                        String shortenedURL = entry.getKey();
                        clipText = clipText.replace(entry.getValue(), shortenedURL);
                    }
                    final String finalClipText = clipText;

                    // The one second delay keeps the last updated row visible before the progress
                    // dialog closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            progressDialog.dismiss();
                            // When every link failed, an error toast is shown and the clipboard is
                            // left as it was.
                            if (failedCount == replacements.size())
                                AppUtils.showToast(getApplicationContext(), "An error occurred, No link was shortened");
                            else {
                                AppUtils.copyToClipboard(finalClipText, getApplicationContext());
                                AppUtils.showToast(getApplicationContext(), getString(R.string.links_replaced_text));
                            }
                            finish();
                        }
                    }, 1000);
                }
            }
        };

        // Registered before any request can be started and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(shortenReceiver, new IntentFilter("com.kizitonwose.urlmanager.service.action.SHORTEN_MULTIPLE"));


        List<String> all = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.provider_array)));
        all.addAll(customProviderNames);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        String action = intent.getAction();

        // Only this action opens the dialogs; for any other action no dialog is shown.
        if (action.equals("com.example.urlmanager.controller.action.HANDLE_LINKS")) {
            urls.clear();
            urls.addAll(intent.getStringArrayListExtra("URL_ARRAY"));

            // Removes the notification that launched this screen; 2853 is the fallback ID when
            // none is passed.
            if (intent.getBooleanExtra("HAS_NOTIFICATION", false))
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(intent.getIntExtra("NOTIFICATION_ID", 2853));

            MaterialDialog firstTimeDlg = null;
            // On first use an intro dialog appears, and its OK button shows the selection dialog
            // and clears the flag so it is skipped afterwards.
            if (preferences.getBoolean("is_first_time_dialog", true)) {
                firstTimeDlg = new MaterialDialog.Builder(this)
                        .iconRes(R.mipmap.ic_launcher).title(R.string.app_name)
                        .content(getResources().getQuantityString(R.plurals.shorten_replace_dialog_header, urls.size()))
                        .theme(UtilExtensionsKt.getAppTheme(this).isDark() ? Theme.DARK : Theme.LIGHT)
                        .positiveText(R.string.ok_text).cancelable(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action)
                    {
                        selectionDialog.show();
                        preferences.edit().putBoolean("is_first_time_dialog", false).apply();
                    }
                }).build();
                firstTimeDlg.show();
            }

            // Built even when the intro is showing; the intro's OK handler relies on this field
            // being set by the time it is tapped.
            selectionDialog  = new MaterialDialog.Builder(CopyReceiverActivity.this)
                .items(urls).title(R.string.shorten_replace).positiveText(R.string.proceed_text).neutralText(R.string.action_settings).negativeText(R.string.cancel_text)
                .iconRes(R.mipmap.ic_launcher).limitIconToDefaultSize().theme(UtilExtensionsKt.getAppTheme(this).isDark() ? Theme.DARK : Theme.LIGHT)
                .alwaysCallMultiChoiceCallback().cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice()
                {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text)
                    {
                        // Proceed is enabled only while at least one link is checked; returning
                        // true accepts the change.
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(text.length > 0);
                        return true;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action)
                    {
                        // Both lists are rebuilt from the checked indices on every Proceed, so
                        // nothing carries over between attempts.
                        selectedUrls.clear();
                        replacements.clear();
                        for(Integer index : selectionDialog.getSelectedIndices())
                            selectedUrls.add(urls.get(index));

                        shortenSelectedUrls();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action)
                    {
                        dialog.dismiss();
                        finish();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action)
                    {
                        // Opens settings on the clipboard monitor section and closes this screen.
                        startActivity(new Intent(CopyReceiverActivity.this, OtherSettingsActivity.class)
                        .putExtra("settings_to_show", "CLIP_MONITOR"));
                        finish();
                    }
                }).build();

                // No indices are preselected, so Proceed starts disabled until the user checks a
                // link.
                selectionDialog.getActionButton(DialogAction.POSITIVE).setEnabled(selectionDialog.getSelectedIndices().length > 0);

                // Reuse the click support already attached to the list, or attach a new one
                RecyclerView recyclerView = selectionDialog.getRecyclerView();
                // The tag holds an ItemClickSupport already attached to this list, so a new one is
                // made only when none is present.
                ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
                if (itemClickSupport == null)
                    itemClickSupport = ItemClickSupport.Companion.from(recyclerView);
                itemClickSupport.setOnItemLongClickListener(new Function3<RecyclerView, Integer, View, Boolean>() {
                    @Override
                    public Boolean invoke(RecyclerView parent, final Integer index, View v) {
                        final TextView txtview = (TextView) v.findViewById(R.id.md_title);

                        String url = txtview.getText().toString();
                        URL parsedUrl = null;
                        try {
                            // A scheme is added when missing so java.net.URL can parse bare hosts
                            // like "example.com/a".
                            if (!url.toLowerCase().matches("https?://.*"))
                                url = "http://" + url;
                            parsedUrl = new URL(url);
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        }
                        String host = parsedUrl.getHost();
                        if (host.toLowerCase().startsWith("www."))
                            host = host.substring(4);
                        final String domain = host;

                        new MaterialDialog.Builder(CopyReceiverActivity.this)
                                .theme(UtilExtensionsKt.getAppTheme(CopyReceiverActivity.this).isDark() ? Theme.DARK : Theme.LIGHT)
                                .positiveText(R.string.ok_text)
                                .negativeText(R.string.cancel_text)
                                .content(getString(R.string.add_to_ignored_domains, host))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction action)
                                    {
                                        // The long-pressed entry is removed by its position first;
                                        // the loop below then drops any other link on the same
                                        // domain.
                                        urls.remove((int) index);
                                        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
                                        // Ignored domains are stored as a JSON string list; with
                                        // no saved value the parse yields null and a new list is
                                        // used.
                                        ArrayList<String> ignoredDomains = new Gson().fromJson(preferences.getString("ignored_domains_pref", null), listType);
                                        if (ignoredDomains == null)
                                            ignoredDomains = new ArrayList<>();
                                        ignoredDomains.add(domain.toLowerCase());
                                        preferences.edit().putString("ignored_domains_pref", new Gson().toJson(ignoredDomains)).apply();

                                        Iterator<String> it = urls.iterator();
                                        while (it.hasNext()) {
                                            String cur = it.next();
                                            URL theUrl = null;
                                            try {
                                                if (!cur.toLowerCase().matches("https?://.*"))
                                                    cur = "http://" + cur;
                                                theUrl = new URL(cur);
                                            } catch (MalformedURLException e) {
                                                e.printStackTrace();
                                            }
                                            String currentDomain = (theUrl.getHost().toLowerCase().startsWith("www.")) ? theUrl.getHost().substring(4) : theUrl.getHost();
                                            if (currentDomain.equalsIgnoreCase(domain))
                                                it.remove();
                                        }

                                        // With links left the dialog is refreshed and checks are
                                        // cleared, because old indices no longer line up with the
                                        // shortened list; with none left the screen closes.
                                        if (urls.size() > 0) {
                                            selectionDialog.clearSelectedIndices();
                                            selectionDialog.setItems(urls.toArray(new String[urls.size()]));
                                        }
                                        else {
                                            dialog.dismiss();
                                            finish();
                                            AppUtils.showToast(getApplicationContext(), getString(R.string.no_link_to_shorten));
                                        }
                                    }
                                }).show();
                        return true;
                    }
                });

            // Without the intro dialog the selection dialog is shown directly.
            if (firstTimeDlg == null)
                selectionDialog.show();
    }
    }

    /**
     * Shortens selectedUrls after a network check: with a connection it shows the progress list
     * and queues the requests; without one it offers a retry that calls this method again. Results
     * come back only through the receiver registered in onCreate.
     */
    private void shortenSelectedUrls()
    {
        // Cleared first so a retry starts with an empty result list.
        shortenResults.clear();

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            // One placeholder row per selected link, in selection order, gives the receiver a slot
            // to overwrite for each result.
            for (String url : selectedUrls)
                shortenResults.add(new ShortenResult(null, null, url));

            adapter = new ResultAdapter2(shortenResults);

            progressDialog
                    = new MaterialDialog.Builder(this).theme(UtilExtensionsKt.getAppTheme(this).isDark() ? Theme.DARK : Theme.LIGHT)
                    .adapter(adapter, null).cancelable(false).show();

            // Requests start only after a nine second delay, with the progress list already on
            // screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    for (String url : selectedUrls) {
                        // The default provider is read per link and falls back to "is.gd" when
                        // unset.
                        String provider = preferences.getString("def_provider", "is.gd");
                        switch (provider) {
                            case "v.gd":
                            case "is.gd":
                            case "goo.gl":
                            case "tinyurl":
                            case "bit.ly":
                            case "j.mp":
                                // Built-in providers are passed with a null provider item; any
                                // other name is looked up in the custom list by index.
                                ShortenService.startMultipleShortening(CopyReceiverActivity.this, url, null, null);
                                break;

                            default:
                                int indexOfProvider = customProviderNames.indexOf(provider);
                                ShortenService.startMultipleShortening(CopyReceiverActivity.this, url, null, customProviders.get(indexOfProvider));
                                break;
                        }
                    }
                }
            }, 9000);

        }
        else {
            // On a retry without network, a progress dialog left from an earlier attempt is closed
            // first.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            AppUtils.showToast(getApplicationContext(), getString(R.string.snackbar_no_network_txt));
            new MaterialDialog.Builder(this)
                    .content(R.string.snackbar_no_network_txt).cancelable(false)
                    .theme(UtilExtensionsKt.getAppTheme(this).isDark() ? Theme.DARK : Theme.LIGHT)
                    .positiveText(R.string.try_again_text).negativeText(R.string.close)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action)
                {
                    // Retrying reruns the whole method, so the network is checked again before
                    // anything starts.
                    shortenSelectedUrls();
                }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action)
                {
                    finish();
                }
            })
            .show();
        }
}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver added in onCreate so it stops getting broadcasts after this
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shortenReceiver);
    }
}
