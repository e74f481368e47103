/*
 * Receives plain-text shares, pulls a URL out of the text and shows it in a non-cancelable dialog
 * whose four action buttons open, scan, expand or shorten it. Each action puts the buttons in a
 * busy state, starts a background service after a short delay and waits for that service's local
 * broadcast. The matching receiver then re-enables the buttons and swaps their icons, labels and
 * click handlers for the next step; after shortening, for example, the buttons become share, copy,
 * edit and close. URLs on known shortener hosts, or on hosts that a Bitly request reports as Pro
 * domains, get an analytics button in place of shorten. Any dismissal of the dialog finishes the
 * activity, and onDestroy cancels the pending domain check and unregisters the three receivers.
 */
package com.kizitonwose.urlmanager.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.BaseActivity2;
import com.kizitonwose.urlmanager.adapter.ResolveInfoAdapter;
import com.kizitonwose.urlmanager.di.component.ActivityComponent;
import com.kizitonwose.urlmanager.di.component.ActivityInjector;
import com.kizitonwose.urlmanager.di.component.ActivityModule;
import com.kizitonwose.urlmanager.model.CustomProviderItem;
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity;
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanActivity;
import com.kizitonwose.urlmanager.feature.expandscan.ScanResult;
import com.kizitonwose.urlmanager.feature.sharereceive.OpenWithActivity;
import com.kizitonwose.urlmanager.model.ShortenResult;
import com.kizitonwose.urlmanager.model.bitly.BitlyProDomainInfo;
import com.kizitonwose.urlmanager.rest.ApiClients;
import com.kizitonwose.urlmanager.rest.BitlyApiService;
import com.kizitonwose.urlmanager.service.ExpandService;
import com.kizitonwose.urlmanager.service.ScanService;
import com.kizitonwose.urlmanager.service.ShortenService;
import com.kizitonwose.urlmanager.utils.ActionLayout;
import com.kizitonwose.urlmanager.utils.AppController;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.UrlDatabase;
import com.kizitonwose.urlmanager.utils.UtilExtensionsKt;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import dagger.internal.Preconditions;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ShareReceiverActivity extends BaseActivity2 {

    //region Fields
    @Inject
    LocalBroadcastManager localBroadcastManager;
    @Inject
    SharedPreferences defaultPreferences;

    ActivityInjector injector;

    /**
     * providerNames is filled in the same order as customProviders, so an index found by name in
     * one list selects the matching provider in the other, as shortenUrl relies on.
     */
    private ArrayList<CustomProviderItem> customProviders = new ArrayList<>();
    private ArrayList<String> providerNames = new ArrayList<>();

    /**
     * Created and registered in onCreate and unregistered in onDestroy; each handles the
     * broadcasts of one service action.
     */
    private BroadcastReceiver shortenReceiver, expandReceiver, scanReceiver;

    private SharedPreferences appPreferences;
    private UrlDatabase urlDatabase;
    private MaterialDialog resultDialog;
    /**
     * Stays null when the shared URL cannot be parsed, which skips the shortener-host test and the
     * Bitly domain check in onCreate.
     */
    private URL parsedUrl = null;
    /**
     * Null until the alias dialog from CustomHintClickListener stores a value; it is passed along
     * with every shorten request.
     */
    private String customAlias;
    private String sharedUrl;
    /**
     * The only network call this activity holds directly; cancelRequest cancels it before any
     * action, edit, app list or teardown.
     */
    private Call<BitlyProDomainInfo> domainCheckCall;

    //all action buttons, enabled, disabled and colored together
    ActionLayout[] actionLayouts;

    /**
     * These views are looked up from the dialog's custom view in onCreate and stay null when the
     * activity finishes early because no URL was shared; the listeners and receivers below use
     * them directly.
     */
    TextView urlText;
    ActionLayout openAction;
    ActionLayout scanAction;
    ActionLayout expandAction;
    ActionLayout shortenAction;
    RecyclerView openWithList;
    LinearLayout mainActionsLayout;
    MaterialProgressBar loadingBar;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //inject dependencies
        ActivityComponent.Builder builder = ActivityComponent.builder();
        // The activity component is built on the application-wide component held by AppController
        // and then fills the @Inject fields; this must happen before anything reads them.
        builder.activityModule = Preconditions.checkNotNull(((AppController) getApplication()).component);
        if (builder.activityModule == null) {
            throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
        }
        injector = new ActivityComponent(builder);
        injector.inject(this);

        appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        urlDatabase = new UrlDatabase(this);
        // Custom providers are loaded once per activity, so a provider added elsewhere shows up
        // only on the next share.
        customProviders = urlDatabase.getCustomProviders();
        for (int i = 0; i < customProviders.size(); i++) {
            String name = customProviders.get(i).getProviderName();
            providerNames.add(name);
        }

        Intent sharedIntent = getIntent();
        String action = sharedIntent.getAction();
        String type = sharedIntent.getType();

        // This is the receiver responsible for shorten results.
        shortenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A long press would otherwise still hand the URL off to another screen, so long
                // clicks on all four buttons are removed once a result arrives.
                clearLongClickListeners();
                ShortenResult shortenResult = (ShortenResult) intent.getSerializableExtra("result");
                // A missing "add-to-db" flag counts as false: the URL is then not stored with
                // addUrl, although recordShortenedUrl below still records it.
                boolean addToDb = intent.getBooleanExtra("add-to-db", false);

                if (shortenResult.isSuccessful()) {
                    if (addToDb)
                        urlDatabase.addUrl(shortenResult.getShortUrl(), shortenResult.getLongUrl());
                    UrlDatabase.recordShortenedUrl(ShareReceiverActivity.this, shortenResult.getShortUrl());

                    urlText.setGravity(Gravity.CENTER);
                    urlText.setText(shortenResult.getShortUrl());

                    stopLoading(shortenAction);
                    YoYo.AnimationComposer shakeAnimation = YoYo.with(Techniques.Shake);
                    shakeAnimation.duration(500L);
                    shakeAnimation.playOn(urlText);

                    // Icons, labels and listeners are swapped as a set so each button keeps one
                    // meaning: shorten becomes share, open becomes copy, scan becomes edit and
                    // expand becomes close.
                    shortenAction.setImageResource(R.drawable.ic_share);
                    openAction.setImageResource(R.drawable.ic_content_copy);
                    scanAction.setImageResource(R.drawable.pen);
                    expandAction.setImageResource(R.drawable.ic_close);

                    shortenAction.setText(getString(R.string.share_text));
                    openAction.setText(getString(R.string.copy_text));
                    scanAction.setText(getString(R.string.edit));
                    expandAction.setText(getString(R.string.close));

                    shortenAction.setOnClickListener(new ShortenClickListener());
                    openAction.setOnClickListener(new CopyClickListener());
                    scanAction.setOnClickListener(new EditUrlListener());
                    expandAction.setOnClickListener(new DismissClickListener());

                    //update share count.
                    int shareCount = appPreferences.getInt("share-shorten-count", 0);
                    appPreferences.edit().putInt("share-shorten-count", shareCount + 1).apply();

                } else {
                    stopLoading(shortenAction);
                    // Both error types are shown through showMessage, and the busy state is
                    // already cleared, so the user can retry with the same buttons.
                    switch (shortenResult.getErrorType()) {
                        case TOAST:
                            AppUtils.showMessage(ShareReceiverActivity.this, shortenResult.getErrorMessage());
                            break;
                        case DIALOG:
                            AppUtils.showMessage(ShareReceiverActivity.this, shortenResult.getErrorMessage());
                            break;
                    }
                }
            }
        };

        // This is the receiver responsible for expand results.
        expandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default 0 differs from RESULT_OK (-1), so a broadcast without a "result"
                // extra is treated as a failure.
                int result = intent.getIntExtra("result", 0);
                stopLoading(expandAction);

                if (result == RESULT_OK) {
                    ArrayList<String> expandResult = intent.getStringArrayListExtra("expand-result");

                    // The last entry of the expand list is taken as the final destination; e.g. a
                    // list [short, middle, final] shows and scans "final". The scan starts
                    // straight away, so a successful expand always goes on into scanUrl and a new
                    // busy state.
                    urlText.setText(expandResult.get(expandResult.size() - 1));
                    scanUrl(expandResult.get(expandResult.size() - 1));
                } else {
                    String error = intent.getStringExtra("expand_error");
                    AppUtils.showMessage(getApplicationContext(), error);
                }
            }
        };

        // This is the receiver responsible for receiving scan result
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                clearLongClickListeners();
                // The ScanResult supplies the scan button's icon and color and, through the switch
                // below, its label.
                ScanResult scanResult = (ScanResult) intent.getSerializableExtra("result");
                stopLoading(scanAction);

                shortenAction.setImageResource(R.drawable.ic_content_copy);
                expandAction.setImageResource(R.drawable.ic_close);

                shortenAction.setText(getString(R.string.copy_text));
                expandAction.setText(getString(R.string.close));

                // After a scan, shorten becomes copy and expand becomes close while open still
                // lists apps; the new OpenWithListener instances read the open-with preferences
                // again.
                shortenAction.setOnClickListener(new CopyClickListener());
                shortenAction.setOnLongClickListener(null);
                openAction.setOnClickListener(new OpenWithListener());
                openAction.setOnLongClickListener(new OpenWithListener());
                expandAction.setOnClickListener(new DismissClickListener());

                scanAction.setImageResource(scanResult.getIconRes());
                // The enum's own toString() is kept only for a constant the switch does not map to
                // a string resource.
                String scanText = scanResult.toString();
                switch (scanResult) {
                    case EXCELLENT:
                        scanText = getString(R.string.excellent);
                        break;
                    case GOOD:
                        scanText = getString(R.string.good);
                        break;
                    case UNSATISFACTORY:
                        scanText = getString(R.string.unsatisfactory);
                        break;
                    case POOR:
                        scanText = getString(R.string.poor);
                        break;
                    case VERY_POOR:
                        scanText = getString(R.string.very_poor);
                        break;
                    case UNKNOWN:
                        scanText = getString(R.string.unknown);
                        break;
                    default:
                        break;
                }
                scanAction.setText(scanText);

                // All four buttons take the scan result's color so the whole dialog reflects the
                // rating.
                for (ActionLayout action : actionLayouts) {
                    action.setColor(ContextCompat.getColor(ShareReceiverActivity.this, scanResult.getColorRes()));
                }

                // An UNKNOWN result leaves the scan button active; a tap resets it to a plain scan
                // button and retries with the current text.
                if (scanResult == ScanResult.UNKNOWN) {
                    scanAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scanAction.setText(getString(R.string.scan));
                            scanAction.setImageResource(R.drawable.magnify);
                            scanAction.setColor(ContextCompat.getColor(getApplicationContext(), R.color.scan_unknown));
                            scanUrl(urlText.getText().toString().trim());
                        }
                    });
                } else {
                    //Scan is done, disable further clicks
                    scanAction.setClickable(false);
                    scanAction.setLongClickable(false);
                    //update share count.
                    int shareCount = appPreferences.getInt("share-shorten-count", 0);
                    // Only a completed rating counts toward the share counter; an UNKNOWN result
                    // does not.
                    appPreferences.edit().putInt("share-shorten-count", shareCount + 1).apply();
                }
            }
        };

        String sharedText;
        //Register receivers
        LocalBroadcastManager.getInstance(this).registerReceiver(expandReceiver, new IntentFilter("com.kizitonwose.urlmanager.service.action.EXPAND"));
        LocalBroadcastManager.getInstance(this).registerReceiver(shortenReceiver, new IntentFilter("com.kizitonwose.urlmanager.service.action.SHORTEN_MULTIPLE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(scanReceiver, new IntentFilter("com.kizitonwose.urlmanager.service.action.SCAN"));

        // Get intent, action and MIME type of incoming text url.
        if (Intent.ACTION_SEND.equals(action) && type != null && "text/plain".equals(type)) {
            if ((sharedText = sharedIntent.getStringExtra(Intent.EXTRA_TEXT)) == null) {
                finish();
            } else {
                // extractUrl returns null when the text holds no URL, which shows a message and
                // finishes.
                sharedUrl = AppUtils.extractUrl(sharedText);

                if (sharedUrl == null) {
                    AppUtils.showMessage(this, getString(R.string.no_url_found_text));
                    finish();
                } else {
                    sharedUrl = sharedUrl.startsWith("http") ? sharedUrl : "http://" + sharedUrl;

                    // default_action is stored as a string: "0" does nothing, "1" shortens, "2"
                    // expands, "3" scans and any other value finishes.
                    String defAction = appPreferences.getString("default_action", "0");

                    // A malformed URL only leaves parsedUrl null; the dialog still opens with the
                    // text as shared.
                    try {
                        parsedUrl = new URL(sharedUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    // The dialog is not cancelable, so back presses and outside touches do
                    // nothing, and each dismissal, whether from copy, close, analytics or an
                    // error, finishes the activity through this listener.
                    resultDialog = new MaterialDialog.Builder(this)
                            .customView(R.layout.dialog_share_receiver, false)
                            .cancelable(false)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            })
                            .build();

                    View dialogView = resultDialog.getCustomView();
                    openWithList = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
                    mainActionsLayout = (LinearLayout) dialogView.findViewById(R.id.mainActionsLayout);
                    openAction = (ActionLayout) dialogView.findViewById(R.id.openView);
                    scanAction = (ActionLayout) dialogView.findViewById(R.id.scanView);
                    expandAction = (ActionLayout) dialogView.findViewById(R.id.expandView);
                    shortenAction = (ActionLayout) dialogView.findViewById(R.id.shortenView);
                    urlText = (TextView) dialogView.findViewById(R.id.editText);
                    loadingBar = (MaterialProgressBar) dialogView.findViewById(R.id.progressBar);

                    loadingBar.setVisibility(View.GONE);
                    // The text's gravity follows its line count on every layout pass; see
                    // GravityLayoutListener.
                    urlText.getViewTreeObserver().addOnGlobalLayoutListener(new GravityLayoutListener());
                    urlText.setText(sharedUrl);
                    // Before any action, a tap on the URL text asks for a custom alias and a long
                    // press opens the edit dialog.
                    urlText.setOnClickListener(new CustomHintClickListener());
                    urlText.setOnLongClickListener(new EditUrlListener());

                    // Holds all four buttons so startLoading, stopLoading, clearLongClickListeners
                    // and the scan receiver treat them as one group; it must be filled before any
                    // of those run.
                    actionLayouts = new ActionLayout[]{openAction, scanAction, expandAction, shortenAction};
                    openAction.setOnClickListener(new OpenWithListener());
                    openAction.setOnLongClickListener(new OpenWithListener());
                    // Long pressing scan or expand hands the current text to ExpandScanActivity
                    // and closes this screen, while a tap runs the action here.
                    scanAction.setOnLongClickListener(new LongClickLauncher(false));
                    scanAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scanUrl(urlText.getText().toString().trim());
                        }
                    });
                    expandAction.setOnLongClickListener(new LongClickLauncher(false));
                    expandAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            expandUrl();
                        }
                    });
                    if (parsedUrl != null && shortenerDomainList.contains(parsedUrl.getHost())) {
                        setupAnalytics();
                    } else {
                        shortenAction.setOnLongClickListener(new LongClickLauncher(true));
                        shortenAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shortenUrl();
                            }
                        });
                    }
                    resultDialog.getWindow().getAttributes().windowAnimations = R.style.ShareReceiveDialogAnimation;
                    resultDialog.show();
                    // Coming from history, the app list opens at once; callOnClick needs API 15,
                    // and on older devices only the normal buttons show. In both cases the default
                    // action and the Bitly check are skipped.
                    if (sharedIntent.hasExtra("share_from_history")) {
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            openAction.callOnClick();
                        }
                    } else {
                        switch (defAction) {
                            case "0":
                                break;
                            case "1":
                                // Returning here skips shortening for known shortener URLs and
                                // also skips the Bitly domain check below, which excludes those
                                // hosts anyway.
                                if (parsedUrl != null && shortenerDomainList.contains(parsedUrl.getHost())) {
                                    return;
                                }
                                shortenUrl();
                                break;
                            case "2":
                                expandUrl();
                                break;
                            case "3":
                                scanUrl(sharedUrl);
                                break;
                            default:
                                finish();
                                break;
                        }
                        // Only hosts of at most 15 characters that are not known shorteners are
                        // sent to Bitly; e.g. "example.com" (11) is checked, while
                        // "subdomain.example.org" (21) is not.
                        if (parsedUrl != null && parsedUrl.getHost().length() <= 15) {
                            if (!shortenerDomainList.contains(parsedUrl.getHost())) {
                                // Without use_bitly_auth, the literal string in this line is sent
                                // in place of a stored access token.
                                String accessToken = (appPreferences.getBoolean("use_bitly_auth", false)) ? appPreferences.getString("bitly_access_token", "") : "YOUR_BITLY_ACCESS_TOKEN";
                                String hostname = parsedUrl.getHost().contains("www.") ? parsedUrl.getHost().replace("www.", "") : parsedUrl.getHost();

                                domainCheckCall = ApiClients.getBitlyRetrofit().create(BitlyApiService.class).checkIfDomainIsBitly(accessToken, hostname);
                                domainCheckCall.enqueue(new Callback<BitlyProDomainInfo>() {
                                    @Override
                                    public void onResponse(Call<BitlyProDomainInfo> call, Response<BitlyProDomainInfo> response) {
                                        // Analytics replaces the shorten button only when the HTTP
                                        // call succeeds, the body's status code is 200 and Bitly
                                        // marks the domain as Pro; failures leave the dialog as it
                                        // is.
                                        if (response.isSuccessful() && response.body().getStatusCode() == 200 && response.body().getData().isBitlyProDomain()) {
                                            setupAnalytics();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BitlyProDomainInfo> call, Throwable t) {
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Puts the dialog in a busy state: the URL text stops reacting to taps, the progress bar
     * shows, all four buttons are disabled and only the button that started the work blinks. The
     * matching broadcast receiver ends it with stopLoading.
     */
    private void startLoading(LinearLayout source) {
        urlText.setOnClickListener(null);
        urlText.setOnLongClickListener(null);
        loadingBar.setVisibility(View.VISIBLE);
        for (ActionLayout action : actionLayouts) {
            action.setEnabled(false);
        }
        for (LinearLayout action : actionLayouts) {
            if (action.equals(source)) {
                Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
                action.startAnimation(blinkAnimation);
            }
        }
    }

    /**
     * Re-enables every button and stops the source button's blink, but leaves the URL text's
     * listeners cleared, so the text stays inert for the rest of the dialog's life.
     */
    private void stopLoading(LinearLayout source) {
        loadingBar.setVisibility(View.GONE);
        for (ActionLayout action : actionLayouts) {
            action.setEnabled(true);
        }
        for (LinearLayout action : actionLayouts) {
            if (action.equals(source)) {
                action.clearAnimation();
            }
        }
    }

    /**
     * Called when a result arrives, so long presses no longer hand the URL off to ShortenActivity
     * or ExpandScanActivity.
     */
    private void clearLongClickListeners() {
        for (ActionLayout action : actionLayouts) {
            action.setOnLongClickListener(null);
        }
    }

    /**
     * Only the Bitly domain check is cancelled; services already started keep running. The null
     * test makes this a no-op before any check exists.
     */
    private void cancelRequest() {
        if (domainCheckCall != null) domainCheckCall.cancel();
    }

    /**
     * When offline, only a message is shown and no busy state starts. Otherwise ScanService starts
     * 1000 ms later with the URL captured now, and scanReceiver ends the busy state.
     */
    private void scanUrl(final String url) {
        cancelRequest();
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showMessage(getApplicationContext(), getString(R.string.snackbar_no_network_txt));
        } else {
            startLoading(scanAction);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ScanService.start(ShareReceiverActivity.this, url, "com.kizitonwose.urlmanager.service.action.SCAN");
                }
            }, 1000);
        }
    }

    /**
     * Unlike scanUrl, the text is read when the delayed runnable runs, one second after the call;
     * the result comes back through expandReceiver.
     */
    void expandUrl() {
        cancelRequest();
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showMessage(getApplicationContext(), getString(R.string.snackbar_no_network_txt));
        } else {
            startLoading(expandAction);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ExpandService.start(ShareReceiverActivity.this, urlText.getText().toString().trim());
                }
            }, 1000);
        }
    }

    List<String> shortenerDomainList;
    String[] shortenerDomains = new String[]{"goo.gl", "bit.ly", "bitly.com", "j.mp", "v.gd", "is.gd", "www.goo.gl", "www.bit.ly", "www.bitly.com", "www.j.mp", "www.v.gd", "www.is.gd"};

    {
        // This instance initializer runs after the field initializer above, so shortenerDomains is
        // already set; the list is an ArrayList copy of the array.
        shortenerDomainList = new ArrayList<>(Arrays.asList(shortenerDomains));
    }

    /**
     * Turns the shorten button into an analytics button and makes the URL text inert, so the URL
     * can no longer be edited or given an alias. chart_toolbar_spinner_position 0 picks the arc
     * icon and any other value the bar icon.
     */
    void setupAnalytics() {
        urlText.setClickable(false);
        urlText.setLongClickable(false);
        urlText.setGravity(Gravity.CENTER);
        int chartMode = appPreferences.getInt("chart_toolbar_spinner_position", 0);
        shortenAction.setImageResource(chartMode == 0 ? R.drawable.chart_arc : R.drawable.chart_bar);
        shortenAction.setText(getString(R.string.analytics));
        shortenAction.setOnClickListener(new ChartClickListener());
        shortenAction.setOnLongClickListener(null);
    }

    /**
     * def_provider defaults to "is.gd". Each built-in name passes a null provider to
     * ShortenService; any other value is looked up in providerNames, and the custom provider at
     * that index is passed, e.g. if the second stored provider is named "mine", "mine" gives index
     * 1. customAlias, possibly null, goes along each time.
     */
    void shortenUrl() {
        cancelRequest();
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showMessage(getApplicationContext(), getString(R.string.snackbar_no_network_txt));
        } else {
            startLoading(shortenAction);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String longUrl = urlText.getText().toString().trim();
                    // Read inside the runnable, so the provider setting is taken when the request
                    // actually starts.
                    String def_provider = PreferenceManager.getDefaultSharedPreferences(ShareReceiverActivity.this).getString("def_provider", "is.gd");
                    switch (def_provider) {
                        case "goo.gl": {
                            ShortenService.startMultipleShortening(ShareReceiverActivity.this, longUrl, customAlias, null);
                            break;
                        }
                        case "bit.ly": {
                            ShortenService.startMultipleShortening(ShareReceiverActivity.this, longUrl, customAlias, null);
                            break;
                        }
                        case "j.mp": {
                            ShortenService.startMultipleShortening(ShareReceiverActivity.this, longUrl, customAlias, null);
                            break;
                        }
                        case "v.gd": {
                            ShortenService.startMultipleShortening(ShareReceiverActivity.this, longUrl, customAlias, null);
                            break;
                        }
                        case "is.gd": {
                            ShortenService.startMultipleShortening(ShareReceiverActivity.this, longUrl, customAlias, null);
                            break;
                        }
                        case "tinyurl": {
                            ShortenService.startMultipleShortening(ShareReceiverActivity.this, longUrl, customAlias, null);
                            break;
                        }
                        default: {
                            int pos = providerNames.indexOf(def_provider);
                            CustomProviderItem currentProvider = customProviders.get(pos);
                            ShortenService.startMultipleShortening(ShareReceiverActivity.this, longUrl, customAlias, currentProvider);
                            break;
                        }
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps the Bitly callback from reaching setupAnalytics after teardown;
        // dismissing a showing dialog also runs its finish listener.
        cancelRequest();
        if (resultDialog != null && resultDialog.isShowing())
            resultDialog.dismiss();
        // Unregistered on the same LocalBroadcastManager instance they were registered on in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shortenReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(expandReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    /**
     * Sets the custom alias used by later shortening. Input must be 5 to 30 characters, the box is
     * prefilled with the current alias, and cancelling leaves it unchanged.
     */
    final class CustomHintClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            cancelRequest();
            new MaterialDialog.Builder(ShareReceiverActivity.this)
                    .content(getString(R.string.input_custom_title) + "\n" +
                            getString(R.string.input_custom_content) + "\n" +
                            getString(R.string.input_custom_content_share_receive))
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .inputRange(5, 30, AppUtils.getErrorColor(ShareReceiverActivity.this))
                    .negativeText(R.string.cancel_text)
                    .input(getString(R.string.input_custom_hint), customAlias, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog ignored, CharSequence input) {
                            customAlias = input.toString();
                        }
                    })
                    .show();
        }
    }

    /**
     * Attached after a successful shorten, so the text is the short URL. It shows the loading bar
     * and disables every button without re-enabling them, then passes both the short URL and the
     * original sharedUrl to shareUrl; with share_page_title on, a progress message appears first.
     */
    private final class ShortenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadingBar.setVisibility(View.VISIBLE);
            for (ActionLayout action : actionLayouts) {
                action.setEnabled(false);
            }
            if (appPreferences.getBoolean("share_page_title", false))
                AppUtils.showProgressMessage(v.getContext(), getString(R.string.dialog_fetching_page_title));

            AppUtils.shareUrl(urlText.getText().toString().trim(), sharedUrl, ShareReceiverActivity.this, true, false);
        }
    }

    /**
     * Hands the current text to another screen and finishes this one: true targets
     * ShortenActivity, false targets ExpandScanActivity. The text goes under both EXTRA_TEXT and
     * "link::key::shorten", and returning true consumes the long press so no click follows.
     */
    private final class LongClickLauncher implements View.OnLongClickListener {

        boolean shorten;

        public LongClickLauncher(boolean shorten) {
            this.shorten = shorten;
        }

        @Override
        public boolean onLongClick(View v) {
            cancelRequest();
            Class<?> launchClass = shorten ? ShortenActivity.class : ExpandScanActivity.class;
            Intent intent = new Intent(ShareReceiverActivity.this, launchClass);
            intent.putExtra(Intent.EXTRA_TEXT, urlText.getText().toString().trim());
            intent.putExtra("link::key::shorten", urlText.getText().toString().trim());
            startActivity(intent);
            finish();
            return true;
        }
    }

    /**
     * Lists apps that can VIEW the current URL in a horizontal strip that replaces the main
     * buttons. Each instance keeps its own lists and reads enable_open_with and
     * sort_alphabetically when constructed, so the separate click and long-click instances each
     * use the values read at creation.
     */
    private final class OpenWithListener implements View.OnClickListener, View.OnLongClickListener, ResolveInfoAdapter.AdapterEventListener, ResolveInfoAdapter.AdapterSelectionListener {

        private List<ResolveInfo> matchingResolves = new ArrayList<>();
        private List<ResolveInfo> extraResolves = new ArrayList<>();
        private boolean preferExtraResolves = false;

        private PackageManager packageManager = getPackageManager();
        private ComponentName openWithComponent = new ComponentName(ShareReceiverActivity.this, OpenWithActivity.class);
        private boolean openWithEnabled = appPreferences.getBoolean("enable_open_with", true);
        private boolean sortAlphabetically = appPreferences.getBoolean("sort_alphabetically", false);

        /**
         * Drops this app's own activities so the list never offers to open the URL here again;
         * removing through the iterator avoids a ConcurrentModificationException.
         */
        private void removeOwnPackage(List<ResolveInfo> resolveInfos) {
            Iterator<ResolveInfo> iterator = resolveInfos.iterator();
            while (iterator.hasNext()) {
                ResolveInfo tempInfo = iterator.next();
                if (tempInfo.activityInfo.applicationInfo.packageName.equals(getPackageName())) {
                    iterator.remove();
                }
            }
        }

        /**
         * Builds two lists on each call: matchingResolves from a normal query, and, with
         * enable_open_with on, extraResolves from a second query made while OpenWithActivity is
         * disabled. Both are cleared first, so repeated taps start fresh.
         */
        private void showOpenWithList(View v, boolean reverseSort) {
            cancelRequest();
            preferExtraResolves = false;
            matchingResolves.clear();
            extraResolves.clear();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlText.getText().toString().trim()));

            matchingResolves.addAll(packageManager.queryIntentActivities(intent, 0));
            removeOwnPackage(matchingResolves);

            if (openWithEnabled) {
                // DONT_KILL_APP keeps this process running while the component state changes; the
                // component is enabled again right after the second query.
                packageManager.setComponentEnabledSetting(openWithComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                extraResolves.addAll(packageManager.queryIntentActivities(intent, 0));
                removeOwnPackage(extraResolves);
                packageManager.setComponentEnabledSetting(openWithComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }

            if (matchingResolves.size() > 0 || extraResolves.size() > 0) {
                // A longer second list sets preferExtraResolves for the adapter; e.g. 3 matching
                // and 5 extra gives true.
                if (extraResolves.size() > matchingResolves.size()) preferExtraResolves = true;

                //Sort both lists by display name
                if (reverseSort) {
                    // Sorting happens only when reverseSort is true: a tap sorts when
                    // sort_alphabetically is on, and a long press sorts when it is off.
                    ResolveInfo.DisplayNameComparator comparator = new ResolveInfo.DisplayNameComparator(packageManager);
                    Collections.sort(matchingResolves, comparator);
                    Collections.sort(extraResolves, comparator);
                }

                //if 1st list is empty but 2nd is not...
                if (matchingResolves.size() <= 0 && extraResolves.size() > 0) {
                    matchingResolves.addAll(extraResolves);
                    preferExtraResolves = false; //To display matchingResolves first
                }

                ResolveInfoAdapter resolveInfoAdapter;
                // The adapter holds matchingResolves itself and reports return and more-results
                // events back to this listener.
                resolveInfoAdapter = new ResolveInfoAdapter(matchingResolves, packageManager, intent, OpenWithListener.this, OpenWithListener.this, preferExtraResolves);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ShareReceiverActivity.this, LinearLayoutManager.HORIZONTAL, false);
                openWithList.setLayoutManager(mLayoutManager);
                openWithList.setItemAnimator(new DefaultItemAnimator());
                openWithList.setAdapter(resolveInfoAdapter);

                mainActionsLayout.setVisibility(View.GONE);
                openWithList.setVisibility(View.VISIBLE);

                //update share count.
                int shareCount = appPreferences.getInt("share-shorten-count", 0);
                // Opening the list counts as a share, like a completed shorten or scan.
                appPreferences.edit().putInt("share-shorten-count", shareCount + 1).apply();

            } else {
                AppUtils.showMessage(v.getContext(), getString(R.string.no_activity_for_intent));

                // The history flow has no main buttons to return to, so with no matching app the
                // dialog closes and the activity finishes.
                if (getIntent().hasExtra("share_from_history")) {
                    resultDialog.dismiss();
                }
            }
        }

        /**
         * The history flow opens straight into this list, so returning closes the dialog;
         * otherwise the main buttons replace the list again.
         */
        @Override
        public void onReturnSelected() {
            //Hide the app list
            if (getIntent().hasExtra("share_from_history")) {
                //close dialog. no navigation back
                resultDialog.dismiss();
            } else {
                openWithList.setVisibility(View.GONE);
                mainActionsLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Switches the same adapter to extraResolves and clears its preference flag, then redraws
         * it.
         */
        @Override
        public void onMoreResults(ResolveInfoAdapter adapter) {
            //adapter should view extraResolves
            // Two empty entries are appended to extraResolves itself, not to a copy. They stay
            // until showOpenWithList clears the list.
            extraResolves.add(new ResolveInfo());
            extraResolves.add(new ResolveInfo());
            adapter.items = extraResolves;
            adapter.preferExtraResolves = false;
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            showOpenWithList(v, sortAlphabetically);
        }

        /**
         * A long press sorts the opposite way to a tap and consumes the event.
         */
        @Override
        public boolean onLongClick(View v) {
            showOpenWithList(v, !sortAlphabetically);
            return true;
        }
    }

    /**
     * Centers the URL when it fits on one line and aligns it to the start when it wraps.
     * getLayout() is null before the text is laid out, so those passes are skipped; it runs on
     * every global layout, including after setText changes the URL.
     */
    private final class GravityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if (urlText.getLayout() != null) {
                if (urlText.getLayout().getLineCount() == 1) {
                    urlText.setGravity(Gravity.CENTER);
                } else {
                    urlText.setGravity(Gravity.START);
                }
            }
        }
    }

    /**
     * Copies the current text, which is the short URL after shortening or the scanned URL after a
     * scan, then closes the dialog and so the activity.
     */
    private final class CopyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AppUtils.copyToClipboard(urlText.getText().toString().trim(), ShareReceiverActivity.this);
            AppUtils.showMessage(getApplicationContext(), getResources().getString(R.string.snackbar_url_copied_txt));
            resultDialog.dismiss();
        }
    }

    private final class ChartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String longUrl = urlText.getText().toString().trim();
            if (longUrl.contains("www."))
                longUrl = longUrl.replace("www.", "");

            if (!longUrl.startsWith("http"))
                longUrl = "http://" + longUrl;

            Intent chart = null;

            if (longUrl.startsWith("http://is.gd")) { //is.gd link. Cut "http://is.gd/"
                chart = new Intent(ShareReceiverActivity.this, WebViewActivity.class);
                chart.putExtra("url", "https://is.gd/stats.php?url=" + longUrl.substring(13));
            } else if (longUrl.startsWith("https://is.gd")) { //is.gd link. Cut "https://is.gd/"
                chart = new Intent(ShareReceiverActivity.this, WebViewActivity.class);
                chart.putExtra("url", "https://is.gd/stats.php?url=" + longUrl.substring(14));
            } else if (longUrl.startsWith("http://v.gd")) { //v.gd link. Cut "http://v.gd/"
                chart = new Intent(ShareReceiverActivity.this, WebViewActivity.class);
                chart.putExtra("url", "https://v.gd/stats.php?url=" + longUrl.substring(12));
            } else if (longUrl.startsWith("https://v.gd")) { //v.gd link. Cut "https://v.gd/"
                chart = new Intent(ShareReceiverActivity.this, WebViewActivity.class);
                chart.putExtra("url", "https://v.gd/stats.php?url=" + longUrl.substring(13));
            } else if (longUrl.startsWith("http://goo.gl") || longUrl.startsWith("https://goo.gl")) {
                chart = new Intent(ShareReceiverActivity.this, ChartActivity.class);
                chart.putExtra("url", longUrl);
            } else if (longUrl.startsWith("http://tinyurl.com")) {
                // tinyurl gets only a message dialog; chart stays null, so no activity is started.
                new MaterialDialog.Builder(ShareReceiverActivity.this)
                        .content(R.string.analytics_not_available, "tinyurl.com")
                        .positiveText(R.string.ok_text)
                        .show();
            } else if (longUrl.startsWith("http://bit.ly") || longUrl.startsWith("http://j.mp") || longUrl.startsWith("http://bitly.com") ||
                    longUrl.startsWith("https://bit.ly") || longUrl.startsWith("https://j.mp") || longUrl.startsWith("https://bitly.com")) {

                chart = BitlyAnalyticsActivity.Companion.createIntent(longUrl, ShareReceiverActivity.this);
                chart.putExtra("url", longUrl);
            } else {
                chart = BitlyAnalyticsActivity.Companion.createIntent(longUrl, ShareReceiverActivity.this);
                chart.putExtra("url", longUrl);
            }
            if (chart != null)
                startActivityForResult(chart, 489);

            // The result dialog closes in every branch, including tinyurl, which finishes this
            // activity.
            resultDialog.dismiss();
        }
    }

    /**
     * Opens a multi-line edit dialog prefilled with the current text; it is used for the URL
     * text's long press before any action and for the edit button after shortening.
     */
    private final class EditUrlListener implements View.OnClickListener, View.OnLongClickListener {
        private void showEditDialog() {
            cancelRequest();

            MaterialDialog dialog = new MaterialDialog.Builder(ShareReceiverActivity.this)
                    .theme(UtilExtensionsKt.getAppTheme(ShareReceiverActivity.this).isDark() ? Theme.DARK : Theme.LIGHT)
                    .inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                            InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .input("", urlText.getText().toString().trim(), false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // The edit is accepted only if extractUrl finds a URL in it, but the
                            // whole trimmed input, not just the extracted URL, becomes the new
                            // text; with no URL found, the result dialog closes and the activity
                            // finishes.
                            String rawInput = AppUtils.extractUrl(input.toString());
                            if (rawInput == null) {
                                AppUtils.showMessage(urlText.getContext(), getString(R.string.no_url_found_text));
                                resultDialog.dismiss();
                            } else {
                                urlText.setText(input.toString().trim());
                            }
                        }
                    }).onNeutral(new MaterialDialog.SingleButtonCallback() {
                        // The neutral copy button copies whatever is in the input box, edited or
                        // not, without changing urlText.
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            AppUtils.copyToClipboard(dialog.getInputEditText().getText().toString().trim(), dialog.getContext());
                            AppUtils.showMessage(dialog.getContext(), getString(R.string.snackbar_url_copied_txt));
                        }
                    })
                    .negativeText(R.string.cancel_text)
                    .positiveText(R.string.done_button)
                    .neutralText(R.string.copy_text)
                    .build();

            // Lets the edit box wrap long URLs over several lines.
            dialog.getInputEditText().setSingleLine(false);
            dialog.getInputEditText().getBackground().setColorFilter(Color.parseColor("#FFEBEE"), PorterDuff.Mode.SRC_ATOP);
            dialog.getInputEditText().setHighlightColor(getResources().getColor(R.color.material_grey_500));
            dialog.show();
        }

        @Override
        public void onClick(View v) {
            showEditDialog();
        }

        @Override
        public boolean onLongClick(View v) {
            showEditDialog();
            return true;
        }
    }

    /**
     * Closing the dialog finishes the activity through the dismiss listener set in onCreate.
     */
    private final class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            resultDialog.dismiss();
        }
    }
}
