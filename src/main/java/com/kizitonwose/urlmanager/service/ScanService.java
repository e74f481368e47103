/*
 * Looks up a reputation score for a link's host and broadcasts a ScanResult rating on an action
 * chosen by the caller. start packs the link and the action into the intent. onHandleIntent resets
 * the state, extracts the host, queries the WOT API through Retrofit and maps the score to a
 * rating. broadcastResult reads the url and resultAction fields, so they must be set before it is
 * called.
 */
package com.kizitonwose.urlmanager.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.kizitonwose.urlmanager.feature.expandscan.ScanResult;
import com.kizitonwose.urlmanager.rest.WotApiService;
import com.kizitonwose.urlmanager.rest.ApiClients;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ScanService extends IntentService {

    private ScanResult result = ScanResult.UNKNOWN;
    private static String resultAction;
    private String url;
    private String host;

    public ScanService() {
        super("ScanService");
    }

    private static String extractHost(String mainLink) {
        if (!mainLink.startsWith("http")) {
            mainLink = "http://" + mainLink;
        }

        URL url = null;
        try {
            url = new URL(mainLink);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null) {
            return url.getHost();
        }

        return null;
    }

    public static void start(Context context, String mainLink, String action) {
        Intent intent = new Intent(context, ScanService.class);
        intent.putExtra("main-link", mainLink);
        intent.putExtra("action-key", action);
        context.startService(intent);
    }

    private void broadcastResult(ScanResult result) {
        Intent broadcast = new Intent(resultAction);
        broadcast.putExtra("result", result);
        broadcast.putExtra("url", url);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The service instance may handle several queued requests
            result = ScanResult.UNKNOWN;
            resultAction = intent.getStringExtra("action-key");
            url = intent.getStringExtra("main-link");
            host = extractHost(url);

            // With no host there is nothing to query, so the UNKNOWN rating goes out at once.
            if (host == null) {
                broadcastResult(result);
                return;
            }

            WotApiService service = ApiClients.wotClient().create(WotApiService.class);
            // The query sends the host with a trailing slash, and the reply is read back with the
            // bare host as its key.
            Call<ResponseBody> call = service.scanUrl(host + "/");

            try {
                Response<ResponseBody> response = call.execute();
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    JSONObject jObject = new JSONObject(json);
                    // The expected shape is {host: {"0": [score, ...]}}, and only the first number
                    // of array "0" is used.
                    JSONObject infoObject = jObject.getJSONObject(host);
                    JSONArray arrayKey0 = infoObject.getJSONArray("0");
                    int score = arrayKey0.getInt(0);
                    // The bands are 20 wide: for example, 65 gives GOOD and 19 gives VERY_POOR. A
                    // negative score matches no band and leaves UNKNOWN.
                    if (score >= 80) {
                        result = ScanResult.EXCELLENT;
                    } else if (score >= 60) {
                        result = ScanResult.GOOD;
                    } else if (score >= 40) {
                        result = ScanResult.UNSATISFACTORY;
                    } else if (score >= 20) {
                        result = ScanResult.POOR;
                    } else if (score >= 0) {
                        result = ScanResult.VERY_POOR;
                    }
                }
                broadcastResult(result);
            } catch (IOException | JSONException e) {
                // These exceptions arise before the rating is assigned, so the broadcast carries
                // UNKNOWN.
                e.printStackTrace();
                broadcastResult(result);
            }

        }
    }
}
