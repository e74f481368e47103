/*
 * Shortens a long URL on a background worker thread by calling one of several shortening
 * providers. It reports success or failure as a local broadcast on the action the caller chose.
 * Static starters pack the URL, alias, alias structure, provider and custom provider into an
 * intent. onHandleIntent reads them, fills any gaps from shared preferences, generates an alias if
 * none was given, and dispatches on the provider name. Intents run one at a time, so the instance
 * fields hold per-request state that is reset at the start of each request. For goo.gl, a rejected
 * token makes the worker open an auth screen and block until authReceiver hands back the outcome.
 */
package com.kizitonwose.urlmanager.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.gson.JsonSyntaxException;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.AuthActivity;
import com.kizitonwose.urlmanager.model.AuthResult;
import com.kizitonwose.urlmanager.model.CustomProviderItem;
import com.kizitonwose.urlmanager.model.ErrorType;
import com.kizitonwose.urlmanager.model.GDResponse;
import com.kizitonwose.urlmanager.model.ShortenResult;
import com.kizitonwose.urlmanager.model.bitly.BitlyShortenResponse;
import com.kizitonwose.urlmanager.rest.ApiClients;
import com.kizitonwose.urlmanager.rest.BitlyApiService;
import com.kizitonwose.urlmanager.rest.GDApiService;
import com.kizitonwose.urlmanager.rest.GoogleApiService;
import com.kizitonwose.urlmanager.utils.AppController;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.utils.RandomStringGenerator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Response;

public class ShortenService extends IntentService {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private String urlStructure;
    private CustomProviderItem customProvider;
    String alias;
    private String selectedProvider;
    String longUrl;
    private AuthResult authResult;
    /**
     * Supplies random aliases. Its length is overwritten from url_length_pref (default 6) before
     * each request.
     */
    private RandomStringGenerator aliasGenerator = new RandomStringGenerator();
    /**
     * Counts alias retries for the current request only. It is reset to zero at the start of every
     * intent, so retry limits apply per URL.
     */
    private int retryCount = 0;
    private SharedPreferences preferences;
    /**
     * Action of the result broadcasts, taken from the request intent so each caller hears results
     * on the action it started with (SHORTEN or SHORTEN_MULTIPLE).
     */
    private String action;
    /**
     * Shared with authReceiver. The worker blocks inside it while the receiver, running on the
     * main thread, clears its flag and wakes it.
     */
    AuthLauncher authLauncher = new AuthLauncher();

    /**
     * Receives the auth outcome on the com.kizitonwose.urlmanager.service.www action.
     * LocalBroadcastManager delivers it on the main thread while the worker is parked in
     * AuthLauncher.run.
     */
    BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result is null if the extra is absent; the goo.gl branch checks for null before
            // using it.
            authResult = (AuthResult) intent.getSerializableExtra("result");
            // The flag is cleared before notify. A worker that has not yet reached wait() then
            // sees false and skips waiting, instead of blocking with nobody left to wake it.
            authLauncher.waiting = false;
            synchronized (authLauncher.lock) {
                authLauncher.lock.notify();
            }
        }
    };

    /**
     * IntentService needs a no-argument constructor; the name labels its worker thread.
     */
    public ShortenService() {
        super("ShortenService");
    }

    /**
     * Starts this service to shorten the given URL with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startShortening(Context context, String longLinkUrl, String shortLinkUrlKey, String urlStructure, String selectedProvider, CustomProviderItem customProvider) {
        enqueueIntent(context, longLinkUrl, shortLinkUrlKey, urlStructure, selectedProvider, customProvider, "com.kizitonwose.urlmanager.service.action.SHORTEN");
    }

    /**
     * Like startShortening, but it passes null for provider and structure, so onHandleIntent falls
     * back to the def_provider and url_structure_pref preferences. Results go out on the
     * SHORTEN_MULTIPLE action.
     */
    public static void startMultipleShortening(Context context, String longLinkUrl, String shortLinkUrlKey, CustomProviderItem customProvider) {
        enqueueIntent(context, longLinkUrl, shortLinkUrlKey, null, null, customProvider, "com.kizitonwose.urlmanager.service.action.SHORTEN_MULTIPLE");
    }

    /**
     * Every extra is written even when null, and onHandleIntent treats a null short_link_key,
     * selected_provider or url_structure as "use the default". startService queues this intent
     * behind any request already being handled.
     */
    private static void enqueueIntent(Context context, String longLinkUrl, String shortLinkUrlKey, String urlStructure, String selectedProvider, CustomProviderItem customProvider, String action) {
        Intent intent = new Intent(context, ShortenService.class);
        intent.putExtra("long_link", longLinkUrl);
        intent.putExtra("short_link_key", shortLinkUrlKey);
        intent.putExtra("selected_provider", selectedProvider);
        intent.putExtra("url_structure", urlStructure);
        intent.putExtra("custom_provider", customProvider);
        intent.putExtra("action-key", action);
        context.startService(intent);
    }

    /**
     * Builds a random alias according to urlStructure, which must hold a numeric string or
     * parseInt throws. Codes outside 0 to 5, such as 6, fall to the default and use randomString.
     */
    private String generateAlias() {
        String temp;
        switch (Integer.parseInt(urlStructure)) {
            case 0:
                temp = aliasGenerator.randomString();
                break;
            case 1: {
                StringBuilder builder = new StringBuilder();
                // Runs length times, so with the default length of 6 this appends six random
                // characters before lowercasing.
                for (int i = 1; i <= aliasGenerator.length; i++) {
                    builder.append(aliasGenerator.randomChar());
                }
                temp = builder.toString().toLowerCase();
                break;
            }
            case 2: {
                // Alternate the two character groups to get a pronounceable alias
                String syllables = "";
                // Picks consonant-first or vowel-first at random. Either way the alias is exactly
                // six characters, whatever aliasGenerator.length is.
                switch (new Random().nextInt(2)) {
                    case 0:
                        syllables = aliasGenerator.randomConsonant() + aliasGenerator.randomVowel()
                                + aliasGenerator.randomConsonant() + aliasGenerator.randomVowel()
                                + aliasGenerator.randomConsonant() + aliasGenerator.randomVowel();
                        break;
                    case 1:
                        syllables = aliasGenerator.randomVowel() + aliasGenerator.randomConsonant()
                                + aliasGenerator.randomVowel() + aliasGenerator.randomConsonant()
                                + aliasGenerator.randomVowel() + aliasGenerator.randomConsonant();
                        break;
                    default:
                        break;
                }
                temp = syllables.toLowerCase();
                break;
            }
            case 3:
                temp = aliasGenerator.randomLetters().toUpperCase();
                break;
            // Same six-character alternating pattern as case 2, but uppercased.
            case 4: {
                String syllables = "";
                switch (new Random().nextInt(2)) {
                    case 0:
                        syllables = aliasGenerator.randomConsonant() + aliasGenerator.randomVowel()
                                + aliasGenerator.randomConsonant() + aliasGenerator.randomVowel()
                                + aliasGenerator.randomConsonant() + aliasGenerator.randomVowel();
                        break;
                    case 1:
                        syllables = aliasGenerator.randomVowel() + aliasGenerator.randomConsonant()
                                + aliasGenerator.randomVowel() + aliasGenerator.randomConsonant()
                                + aliasGenerator.randomVowel() + aliasGenerator.randomConsonant();
                        break;
                    default:
                        break;
                }
                temp = syllables.toUpperCase();
                break;
            }
            case 5:
                temp = aliasGenerator.randomNumber();
                break;
            default:
                temp = aliasGenerator.randomString();
        }
        return temp;
    }

    /**
     * Shortens longUrl through the Bitly API for the given domain and broadcasts the outcome.
     * Transport failures propagate as IOException to onHandleIntent, which reports them.
     */
    private void shortenWithBitly(String domain) throws IOException {
        //Bitly
        String bitlyToken = preferences.getString("bitly_access_token", "");
        boolean useBitlyAuth = preferences.getBoolean("use_bitly_auth", false);
        boolean shortenWithBitlyCom = preferences.getBoolean("use_bitly_com", false);
        BitlyApiService bitlyApiService = ApiClients.getBitlyRetrofit().create(BitlyApiService.class);
        Response<BitlyShortenResponse> response;

        try {
            // The user's stored token is used only when use_bitly_auth is on. With domain bit.ly
            // and use_bitly_com on, bitly.com links are requested instead; j.mp is always sent
            // unchanged.
            response = bitlyApiService.shortenUrl(
                    !useBitlyAuth ? "YOUR_BITLY_ACCESS_TOKEN" : bitlyToken,
                    longUrl,
                    domain.equals("bit.ly") && shortenWithBitlyCom ? "bitly.com" : domain).execute();

        } catch (JsonSyntaxException ex) {
            // A body that Gson cannot parse is reported as an invalid URL rather than as a network
            // problem.
            ex.printStackTrace();
            showError(getString(R.string.snackbar_invalid_url_error_txt), ErrorType.TOAST);
            return;
        }

        if (response.isSuccessful()) {
            // Bitly can answer HTTP 200 yet carry a failure in its own status code, so both are
            // checked. For example, an HTTP success whose body status is 500 shows the provider's
            // status text.
            if (response.body().getStatusCode() == 200) {
                // The history flag is the inverse of use_bitly_auth, so links made with the user's
                // own account are not added to local history.
                showResult(response.body().getData().getUrl(), !useBitlyAuth);
            } else {
                showError(getString(R.string.unable_to_shorten_message, response.body().getStatusTxt()), ErrorType.TOAST);
            }
        } else {
            showError(getString(R.string.snackbar_network_error_txt), ErrorType.TOAST);
        }
    }

    /**
     * Broadcasts a failed ShortenResult carrying the long URL, the message, and whether the UI
     * should show it as a toast or a dialog.
     */
    private void showError(String message, ErrorType errorType) {
        Intent result = new Intent(action);
        result.putExtra("result", new ShortenResult(false, null, longUrl, errorType, message));
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }

    /**
     * Broadcasts a successful result; add-to-db tells the receiver whether to store the link in
     * history.
     */
    private void showResult(String result, boolean addToHistory) {
        Intent intent = new Intent(action);
        intent.putExtra("result", new ShortenResult(true, result, longUrl));
        intent.putExtra("add-to-db", addToHistory);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver lives for the service's lifetime, so it is registered before any goo.gl
        // request starts waiting for auth.
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(authReceiver, new IntentFilter("com.kizitonwose.urlmanager.service.www"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Per-request state is reset and preferences are re-read on each intent, so settings
            // changed between requests take effect.
            retryCount = 0;
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            aliasGenerator.length = preferences.getInt("url_length_pref", 6);
            String genericUrlStruct = preferences.getString("url_structure_pref", "0");
            String defaultProvider = preferences.getString("def_provider", "is.gd");
            customProvider = (CustomProviderItem) intent.getSerializableExtra("custom_provider");
            action = intent.getStringExtra("action-key");
            String alias = intent.getStringExtra("short_link_key");
            String provider = intent.getStringExtra("selected_provider");
            String urlStruct = intent.getStringExtra("url_structure");
            longUrl = intent.getStringExtra("long_link");
            // Explicit intent values win over preferences. For example, startMultipleShortening
            // passes nulls, so the structure comes from url_structure_pref (default "0") and the
            // provider from def_provider (default is.gd).
            urlStructure = urlStruct == null ? genericUrlStruct : urlStruct;
            // urlStructure must be assigned before this line because generateAlias reads it.
            this.alias = alias == null ? generateAlias() : alias;
            selectedProvider = provider == null ? defaultProvider : provider;
            try {
                switch (selectedProvider) {
                    case "is.gd":
                    case "v.gd":
                        // A local copy, so retries can change the requested alias, even to null,
                        // without altering this.alias.
                        String currentAlias = this.alias;
                        while (true) {
                            Response<GDResponse> response;
                            // is.gd and v.gd share one API shape and differ only in the Retrofit
                            // client. The service object is rebuilt on each pass of the loop.
                            GDApiService gdApiService = selectedProvider.equals("is.gd") ? ApiClients.getGdRetrofit().create(GDApiService.class) : ApiClients.getVGdRetrofit().create(GDApiService.class);
                            response = gdApiService.shortenUrl(longUrl, currentAlias).execute();
                            if (response.isSuccessful()) {
                                if (response.body().getShortUrl() != null) {
                                    showResult(response.body().getShortUrl(), true);
                                    break;
                                } else {
                                    // Error code 2 retries with a fresh alias; the other listed
                                    // codes report an error and leave the loop. Trace: the first
                                    // collision sets retryCount to 1 and makes a new alias, the
                                    // second sets 2 and makes another, and the third sets 3 and
                                    // sends a null alias.
                                    switch (response.body().getErrorCode()) {
                                        case 1:
                                            showError(getString(R.string.snackbar_invalid_url_error_txt), ErrorType.TOAST);
                                            break;
                                        case 2:
                                            this.retryCount++;
                                            currentAlias = retryCount < 3 ? generateAlias() : null;
                                            // continue skips the break below and reissues the
                                            // request.
                                            continue;
                                        case 3:
                                            showError(getString(R.string.provider_limit_reached_message, selectedProvider), ErrorType.DIALOG);
                                            break;
                                        case 4:
                                            showError(getString(R.string.provider_generic_error), ErrorType.DIALOG);
                                            break;
                                    }
                                    // Reached after any non-retry error code, ending the loop.
                                    break;
                                }
                            } else {
                                showError(getString(R.string.snackbar_network_error_txt), ErrorType.TOAST);
                                break;
                            }
                        }
                        break;

                    case "goo.gl":
                        // Loops so that a successful re-authentication triggers another request.
                        while (true) {
                            GoogleApiService googleApiService = ApiClients.getGoogleRetrofit().create(GoogleApiService.class);
                            Response<GoogleApiService.ShortenResponse> response;

                            // Read inside the loop, so any token stored while the auth screen ran
                            // is picked up on the next pass.
                            boolean useGooglAuth = preferences.getBoolean("use_googl_auth", false);
                            String googleAccessToken = preferences.getString("google_access_token", "");
                            if (useGooglAuth) {
                                // With auth, the access token is sent and the key argument is
                                // null; without auth it is the reverse.
                                response = googleApiService.shortenUrl(new GoogleApiService.ShortenRequest(longUrl), null, googleAccessToken).execute();
                            } else {
                                response = googleApiService.shortenUrl(new GoogleApiService.ShortenRequest(longUrl), "YOUR_GOOGLE_API_KEY", null).execute();
                            }

                            if (response.isSuccessful()) {
                                // As with Bitly, links created under the user's account are not
                                // added to local history.
                                showResult(response.body().id, !useGooglAuth);
                                break;

                            } else if (response.code() == 401) {
                                try {
                                    // Removes the rejected token from Google's token cache, so the
                                    // next request for a token does not return the same one.
                                    GoogleAuthUtil.clearToken(this, googleAccessToken);
                                } catch (GoogleAuthException e) {
                                    e.printStackTrace();
                                }
                                // waiting must be set before run(), because the receiver may fire
                                // as soon as the activity starts. run() is called directly, so it
                                // blocks this worker thread until the broadcast arrives.
                                authLauncher.waiting = true;
                                authLauncher.run();
                                // Only a successful auth result loops back. A null or failed
                                // result falls through to the generic error below.
                                if (authResult != null)
                                    if (authResult.isSuccessful())
                                        continue;
                            }
                            showError(getString(R.string.errror_occurred_try_again), ErrorType.TOAST);
                            break;
                        }
                        break;

                    case "tinyurl":
                        while (true) {
                            // Fetches the tinyurl create page with a 10 second timeout. The long
                            // URL is form-encoded, but the alias is appended as is.
                            Document document = Jsoup.connect("http://tinyurl.com/create.php?&url=" + URLEncoder.encode(longUrl, "UTF-8") + "&alias=" + this.alias).timeout(10000).get();
                            String textInPage = document.getElementById("contentcontainer").text();

                            document.getElementsByClass("indent").get(0).child(0).text();
                            // The second indent block holds the link actually created, which is
                            // compared with the requested alias.
                            String resultLink = document.getElementsByClass("indent").get(1).child(0).text();

                            if (textInPage != null) {
                                // This phrase in the page marks a rejected long URL.
                                if (!textInPage.contains("We couldn't detect the exact problem with your URL")) {
                                    if (resultLink.equals("http://tinyurl.com/" + this.alias)) {
                                        showResult(resultLink, true);
                                        break;
                                    } else if (!resultLink.equals("http://tinyurl.com/" + this.alias) && this.urlStructure.equals("6")) {
                                        this.alias = generateAlias();
                                        continue;
                                    } else if (resultLink.equals("http://tinyurl.com/" + this.alias) || this.urlStructure.equals("6")) {
                                        break;
                                    } else if (retryCount < 6) {
                                        this.alias = generateAlias();
                                        retryCount++;
                                        continue;
                                    } else {
                                        if (textInPage.contains("The custom alias could not be made because you've already created an alias for this URL"))
                                            showResult(resultLink, true);
                                        else
                                            showError(getString(R.string.generate_custom_url_failed_dialog), ErrorType.DIALOG);
                                        break;
                                    }
                                } else {
                                    showError(getString(R.string.snackbar_invalid_url_error_txt), ErrorType.TOAST);
                                    break;
                                }
                            } else {
                                showError(getString(R.string.snackbar_network_error_txt), ErrorType.TOAST);
                                break;
                            }
                        }
                        break;

                    case "bit.ly":
                        // bit.ly and j.mp share shortenWithBitly, which reports its own errors.
                        shortenWithBitly("bit.ly");
                        break;

                    case "j.mp":
                        shortenWithBitly("j.mp");
                        break;

                    default:
                        // Any other provider name is treated as a user-defined provider, so
                        // customProvider must be present. Type 0 is a generic endpoint template;
                        // type 1 posts the yourls fields.
                        switch (customProvider.getProviderType()) {
                            case 0:
                                String encodedUrl = URLEncoder.encode(longUrl, "UTF-8");
                                // Returned data and request method are compared as strings: "0"
                                // means plain text and GET, anything else means JSON and POST.
                                String returningData = String.valueOf(customProvider.getReturnedData());
                                String requestType = String.valueOf(customProvider.getRequestMethod());
                                // POST parameters are stored without surrounding braces, so they
                                // are wrapped here before AppUtils.toMap parses them.
                                String post = "{" + customProvider.getPostParameters() + "}";
                                String baseApiString = customProvider.getEndpointUrl();
                                String jsonKey = customProvider.getShortUrlKey();

                                // %long-url% is URL-encoded in the GET URL but inserted raw into
                                // the POST parameters, which Volley form-encodes when sending.
                                String getApiString = baseApiString.replace("%long-url%", encodedUrl).replace("%short-url%", this.alias);
                                post = post.replace("%long-url%", longUrl).replace("%short-url%", this.alias);
                                final Map<String, String> params = new HashMap<>(AppUtils.toMap(post));

                                if (returningData.equals("0")) {
                                    if (requestType.equals("0")) { //GET Plain Text
                                        Request request = new Request.Builder().url(getApiString).build();
                                        // The OkHttp call is synchronous, and a transport failure
                                        // throws IOException to the outer handler.
                                        okhttp3.Response response = ApiClients.getOkHttpClient().newCall(request).execute();
                                        if (response.isSuccessful()) {
                                            String reply = response.body().string();
                                            // Plain text is accepted only if it starts like a
                                            // link. For example, a reply of "Error: bad url" is
                                            // shown as an invalid response.
                                            if (reply.startsWith("http://") || reply.startsWith("https://"))
                                                showResult(reply, true);
                                            else
                                                showError(getString(R.string.invalid_response, reply), ErrorType.TOAST);
                                        } else {
                                            showError(getString(R.string.error_occurred_with_reason, String.valueOf(response.code())), ErrorType.TOAST);
                                        }


                                    } else { //POST Plain Text
                                        // The Volley POST is made synchronous by blocking on a
                                        // RequestFuture that serves as both success and error
                                        // listener. Blocking is only possible because this runs
                                        // off the main thread, where Volley delivers its results.
                                        RequestFuture<String> future = RequestFuture.newFuture();
                                        AppController.getInstance().addToRequestQueue(new StringRequest(
                                                com.android.volley.Request.Method.POST, baseApiString, future, future) {
                                            @Override
                                            protected Map<String, String> getParams() {
                                                return params;
                                            }
                                        });
                                        try {

                                            // Waits at most 10 seconds. A Volley failure surfaces
                                            // as ExecutionException, and its message is shown.
                                            String reply = future.get(10, TimeUnit.SECONDS);
                                            if (reply.startsWith("http://") || reply.startsWith("https://"))
                                                showResult(reply, true);
                                            else
                                                showError(getString(R.string.invalid_response, reply), ErrorType.TOAST);

                                        } catch (InterruptedException | TimeoutException | ExecutionException e) {
                                            showError(getString(R.string.error_occurred_with_reason, e.getMessage()), ErrorType.TOAST);
                                        }
                                    }

                                } else { //JSON RESPONSE
                                    if (requestType.equals("0")) { //GET JSON
                                        Request request = new Request.Builder().url(getApiString).build();
                                        okhttp3.Response response = ApiClients.getOkHttpClient().newCall(request).execute();
                                        if (response.isSuccessful()) {
                                            String reply = response.body().string();
                                            // A non-JSON reply throws JSONException, which the
                                            // outer handler catches.
                                            JSONObject json = new JSONObject(reply);
                                            if (json.has(jsonKey))
                                                showResult(json.getString(jsonKey), true);
                                            else
                                                showError(getString(R.string.json_object_key_not_found), ErrorType.TOAST);
                                        } else {
                                            showError(getString(R.string.error_occurred_with_reason, String.valueOf(response.code())), ErrorType.TOAST);
                                        }


                                    } else { //POST JSON
                                        RequestFuture<String> future = RequestFuture.newFuture();
                                        AppController.getInstance().addToRequestQueue(new StringRequest(
                                                com.android.volley.Request.Method.POST, baseApiString, future, future) {
                                            @Override
                                            protected Map<String, String> getParams() {
                                                return params;
                                            }
                                        });
                                        try {
                                            // Same 10 second limit. JSON parse errors on this path
                                            // are caught locally, not by the outer handler.
                                            String reply = future.get(10, TimeUnit.SECONDS);
                                            JSONObject json = new JSONObject(reply);
                                            if (json.has(jsonKey))
                                                showResult(json.getString(jsonKey), true);
                                            else
                                                showError(getString(R.string.json_object_key_not_found), ErrorType.TOAST);

                                        } catch (InterruptedException | JSONException | TimeoutException | ExecutionException e) {
                                            showError(getString(R.string.error_occurred_with_reason, e.getMessage()), ErrorType.TOAST);
                                        }
                                    }

                                }
                                break;

                            case 1:
                                String yourlsBaseUrl = customProvider.getEndpointUrl();
                                final String yourlsApiKey = customProvider.getYourlsApiKey();
                                // Type 1 always POSTs fixed form fields requesting JSON, and waits
                                // up to 20 seconds, twice the generic POST limit.
                                RequestFuture<String> future = RequestFuture.newFuture();
                                AppController.getInstance().addToRequestQueue(new StringRequest(
                                        com.android.volley.Request.Method.POST, yourlsBaseUrl, future, future) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("signature", yourlsApiKey);
                                        params.put("action", "shorturl");
                                        params.put("format", "json");
                                        params.put("url", longUrl);
                                        params.put("keyword", ShortenService.this.alias);
                                        return params;
                                    }
                                });

                                try {
                                    String reply = future.get(20, TimeUnit.SECONDS);
                                    JSONObject json = new JSONObject(reply);
                                    // The reply's statusCode decides success. A missing field
                                    // throws JSONException, which is reported with its message.
                                    int statusCode = json.getInt("statusCode");
                                    if (statusCode == 200)
                                        showResult(json.getString("shorturl"), true);
                                    else {
                                        String statusTxt = json.getString("status");
                                        showError(getString(R.string.response_status_code) + statusCode + getString(R.string.response_status_message) + statusTxt, ErrorType.TOAST);
                                    }
                                } catch (InterruptedException | JSONException | TimeoutException | ExecutionException e) {
                                    showError(getString(R.string.error_occurred_with_reason, e.getMessage()), ErrorType.TOAST);
                                }

                                break;
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showError(getString(R.string.error_occurred_with_reason, e.getMessage()), ErrorType.TOAST);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                showError(getString(R.string.snackbar_invalid_url_error_txt), ErrorType.TOAST);
            } catch (IOException e) {
                e.printStackTrace();
                showError(getString(R.string.snackbar_network_error_txt), ErrorType.TOAST);
            }
        }
    }

    /**
     * Opens the auth activity and blocks the calling thread until authReceiver clears waiting. The
     * caller must set waiting to true first, or run() returns right after starting the activity.
     */
    final class AuthLauncher implements Runnable {

        /**
         * volatile, so the worker sees the main thread's write even outside the lock.
         */
        volatile boolean waiting;
        final Object lock = new Object();

        @Override
        public void run() {
            Intent intent = new Intent(ShortenService.this, AuthActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // Block until the auth result is broadcast back
            while (waiting) {
                // The outer loop re-checks the flag after each wake-up, so a spurious wake-up or
                // an interrupt just leads to another wait.
                synchronized (lock) {
                    try {
                        // Checking again under the lock avoids waiting after the receiver has
                        // already cleared the flag and notified.
                        if (waiting) lock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
