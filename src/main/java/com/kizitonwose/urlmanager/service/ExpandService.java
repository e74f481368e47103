/*
 * Expands a link into its chain of redirect targets on an IntentService worker thread and reports
 * the chain by local broadcast. start queues a request, and onHandleIntent adds a scheme if
 * needed. It resolves is.gd/v.gd links through their API first, then passes the destination to
 * followRedirects, which sends HEAD requests hop by hop. Both stages append to the shared
 * expandedUrls list, which is cleared at the start of each request. Results and errors both go out
 * on the EXPAND action, errors through broadcastError.
 */
package com.kizitonwose.urlmanager.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.model.GDResponse;
import com.kizitonwose.urlmanager.rest.GDApiService;
import com.kizitonwose.urlmanager.rest.ApiClients;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ExpandService extends IntentService {

    /**
     * Holds the chain for the request being handled: the API-expanded URL if there is one, then
     * each redirect target. onHandleIntent clears it first because one service instance can handle
     * several queued requests.
     */
    ArrayList<String> expandedUrls = new ArrayList<>();

    public ExpandService() {
        super("UrlExpandService");
    }

    /**
     * Queues a request, carrying the link in the "main-link" extra that onHandleIntent reads.
     */
    public static void start(Context context, String mainLink) {
        Intent intent = new Intent(context, ExpandService.class);
        intent.putExtra("main-link", mainLink);
        context.startService(intent);
    }

    /**
     * Records each hop by hand. For example, if A answers 301 to B and B answers 200, B is added
     * on the first pass, the second pass sees 200, and the list [A, B] is broadcast once before
     * the loop breaks.
     */
    private void followRedirects(String mainLink) {
        URL url;
        HttpURLConnection urlConn = null;
        String currentUrl = mainLink;
        int status;
        try {
            do {
                url = new URL(currentUrl);
                urlConn = (HttpURLConnection) url.openConnection();
                // With automatic following turned off, 3xx codes come back so each Location can be
                // read and recorded, and HEAD avoids downloading bodies.
                urlConn.setInstanceFollowRedirects(false);
                urlConn.setRequestMethod("HEAD");
                urlConn.connect();
                status = urlConn.getResponseCode();

                if (urlConn != null) {
                    urlConn.disconnect();
                }

                // Only 301, 302 and 303 count as hops, up to 20. Any other status, including 307 and
                // 4xx/5xx, or a 21st hop ends the chain and is still broadcast as a success.
                if ((status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_SEE_OTHER) && expandedUrls.size() < 20) {
                    currentUrl = new URL(url, urlConn.getHeaderField("Location")).toString();
                    expandedUrls.add(currentUrl);
                } else {
                    //After all redirects, this URL is now not a redirect URL and is safe to commit
                    if (!expandedUrls.contains(currentUrl)) {
                        // The check stops the final URL from appearing twice when it was already
                        // recorded, either as the last hop or as the API result that redirected no
                        // further.
                        expandedUrls.add(currentUrl);
                    }

                    //Transfer result list to intent for broadcasting

                    Intent broadcast = new Intent("com.kizitonwose.urlmanager.service.action.EXPAND");
                    // Receivers tell outcomes apart by "result": RESULT_OK comes with
                    // "expand-result", and RESULT_CANCELED comes with "expand_error".
                    broadcast.putExtra("result", Activity.RESULT_OK);
                    broadcast.putStringArrayListExtra("expand-result", expandedUrls);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
                    break;
                }
            } while (status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_SEE_OTHER);
        } catch (IOException e) {
            // Unparseable or unresolvable addresses get a fixed message, and other I/O failures
            // get the network error string.
            if (e instanceof MalformedURLException || e instanceof UnknownHostException) {
                broadcastError("The destination URL is invalid");
            } else {
                broadcastError(getString(R.string.snackbar_network_error_txt));
            }
            e.printStackTrace();
        } finally {
            // Covers the path where an exception left the connection open.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }


    private void broadcastError(String errorTxt) {
        Intent broadcast = new Intent("com.kizitonwose.urlmanager.service.action.EXPAND");
        broadcast.putExtra("result", Activity.RESULT_CANCELED);
        broadcast.putExtra("expand_error", errorTxt); // broadcast error
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            expandedUrls.clear();

            String mainLink = intent.getStringExtra("main-link");

            if (!mainLink.startsWith("http://") && !mainLink.startsWith("https://")) {
                mainLink = "http://" + mainLink;
            }

            if (mainLink.startsWith("http://is.gd") || mainLink.startsWith("http://v.gd") ||
                    mainLink.startsWith("https://is.gd") || mainLink.startsWith("https://v.gd")) {
                    //The link is an is.gd/v.gd type....
                    GDApiService shortenerService;
                    // Links that pass the prefix check but lack "is.gd/" go to the v.gd client.
                    if (mainLink.contains("is.gd/")) {
                        shortenerService = ApiClients.getGdRetrofit().create(GDApiService.class);
                    } else {
                        shortenerService = ApiClients.getVGdRetrofit().create(GDApiService.class);
                    }
                    Call<GDResponse> expandRequest = shortenerService.expandUrl(mainLink);
                    try {
                        Response<GDResponse> expandResult = expandRequest.execute();
                        if (expandResult.isSuccessful()) {
                            String destUrl = expandResult.body().getLongUrl();
                            //Result would be null if invalid
                            if (destUrl != null) {
                                // The expanded URL is recorded first, so the broadcast list starts
                                // with it even when it redirects no further.
                                expandedUrls.add(destUrl);

                                //Now, follow the unshortened URL to its real destination incase it redirects
                                followRedirects(destUrl);
                            } else {
                                int error = expandResult.body().getErrorCode();
                                // Error codes 1 and 2 from the API body get the invalid-URL
                                // message, and any other code gets the generic retry message.
                                if (error == 1 || error == 2) {
                                    broadcastError(getString(R.string.snackbar_invalid_url_error_txt));
                                } else {
                                    broadcastError(getString(R.string.errror_occurred_try_again));
                                }
                            }
                        } else {
                            // A non-2xx reply from the API is reported as a network error.
                            broadcastError(getString(R.string.snackbar_network_error_txt));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        broadcastError(getString(R.string.snackbar_network_error_txt));
                    }

            } else {
                // This link does not need expanding.
                // open regular stream for redirects
                followRedirects(mainLink);
            }
        }
    }
}
