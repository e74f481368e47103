/*
 * Static helpers for the older screens: connectivity, toasts and snackbars, colors, URL parsing,
 * clipboard, keyboard, animation and sharing. Most forward to InternalExtensionsKt or
 * UtilExtensionsKt. shareUrl is the only one with its own threading: it fetches a page title on a
 * worker thread and hands the finished text back to the main thread.
 */
package com.kizitonwose.urlmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kizitonwose.urlmanager.InternalExtensionsKt;
import com.kizitonwose.urlmanager.R;

import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the older screens; most hand on to the extension functions of the current code.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return InternalExtensionsKt.isNetworkConnected(context);
    }

    public static void showNoConnectionMessage(View view) {
        UtilExtensionsKt.showNoNetworkSnackbar(view);
    }

    public static void showSnackbar(View view, String message) {
        InternalExtensionsKt.showSnackbar(view, message, Snackbar.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        // Uses LENGTH_LONG. showErrorToast and showProgressMessage both go through here, so all
        // three show the same long toast.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showErrorToast(Context context, String message) {
        showMessage(context, message);
    }

    /**
     * Shows a message that stays until the share chooser replaces the screen.
     */
    public static void showProgressMessage(Context context, String message) {
        showMessage(context, message);
    }

    public static int getThemeColor(Context context) {
        return InternalExtensionsKt.getAccentColor(context);
    }

    public static int getTooltipColor(Context context) {
        return InternalExtensionsKt.getAccentColor(context);
    }

    public static int getStatusBarColor(Activity activity) {
        return InternalExtensionsKt.getPrimaryColor(activity);
    }

    public static int getErrorColor(Context context) {
        // A fixed color resource, unlike the theme-derived colors above.
        return ContextCompat.getColor(context, R.color.material_red_400);
    }

    public static String formatNumber(int number) {
        return Util.INSTANCE.formatNumber(number);
    }

    public static String getDomain(String url) {
        return InternalExtensionsKt.extractHost(url);
    }

    public static void copyToClipboard(String text, Context context) {
        InternalExtensionsKt.copyToClipboard(context, text);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InternalExtensionsKt.hideKeyboard(view);
    }

    public static void animateView(Techniques technique, View view) {
        // Plays the given YoYo technique once, for 500 ms.
        YoYo.with(technique).duration(500).playOn(view);
    }

    public static void styleDescription(android.widget.TextView textView) {
        InternalExtensionsKt.makeLinksClickable(textView);
    }

    /**
     * The first link in the text, or null.
     */
    public static String extractUrl(String text) {
        List<String> urls = InternalExtensionsKt.extractUrls(text);
        // An empty list, as for text without links, yields null.
        return urls.isEmpty() ? null : urls.get(0);
    }

    /**
     * Offers shownUrl to other apps. With the share_page_title preference on, the title of the page
     * at pageUrl is fetched first and put before the link. closeAfter finishes the activity once
     * the chooser is up; withPageUrl adds pageUrl after the link.
     */
    public static void shareUrl(final String shownUrl, final String pageUrl, final Activity activity,
                                final boolean closeAfter, final boolean withPageUrl) {
        // Read on the calling thread, before the worker starts.
        final boolean withTitle = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("share_page_title", false);
        // A new thread is needed because Jsoup's fetch is network I/O, which Android forbids on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = null;
                if (withTitle) {
                    try {
                        // Waits at most 10000 ms. A failed fetch or a malformed pageUrl leaves
                        // title null, so the link is still shared without a title.
                        title = Jsoup.connect(pageUrl).timeout(10000).get().title();
                    } catch (IOException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                String text = (title == null || title.isEmpty() ? "" : title + "\n") + shownUrl
                        + (withPageUrl ? "\n" + pageUrl : "");
                final String finalText = text;
                // Returns to the main thread to start the chooser and, if asked, to finish the
                // activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InternalExtensionsKt.shareText(activity, finalText,
                                activity.getString(R.string.share_url_subject), activity.getString(R.string.choose_one));
                        // finish comes after shareText, so the chooser has already been requested
                        // when the activity closes.
                        if (closeAfter) activity.finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads a JSON object of string values, such as {"url":"%long-url%"}.
     */
    public static Map<String, String> toMap(String json) {
        // The anonymous TypeToken subclass keeps the Map<String, String> type that generics would
        // otherwise erase at runtime.
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }
}
