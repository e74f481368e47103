/*
 * A single Robolectric test used as a launcher. useStandInServer runs first so that the app's
 * services reach a live server. start then builds the intent from system properties, and launch
 * builds and idles each activity. printTexts prints the resulting screen and writePng draws it.
 */
package com.kizitonwose.urlmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Paths;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host runs it (see README): UrlManagerApp is created, then the launcher activity,
 * or the entry point in -Dstart.activity with -Dstart.action, -Dstart.type, -Dstart.data and -Dstart.extras
 * (key=value pairs separated by ';'). Prints the window title and the visible texts, dialogs first, and writes
 * the screen to -Dstart.png (default target/start.png). Services go to the stand-in server, started if none runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        useStandInServer();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent();
        String name = System.getProperty("start.activity", "");
        // With no start.activity, the launcher activity is resolved through the package manager,
        // and the ACTION_MAIN/LAUNCHER intent itself is used, so its action and category come
        // along.
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            name = info.activityInfo.name;
            intent = main;
        }
        // A leading dot is taken relative to the package, so ".Main" in package "a.b" becomes
        // "a.b.Main".
        if (name.startsWith(".")) name = pkg + name;
        intent.setComponent(new ComponentName(pkg, name));
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) intent.setAction(action);
        String data = System.getProperty("start.data", "");
        String type = System.getProperty("start.type", "");
        // setDataAndType is used because setData alone clears the type and setType alone clears
        // the data; an empty value becomes null.
        if (!data.isEmpty() || !type.isEmpty()) {
            intent.setDataAndType(data.isEmpty() ? null : Uri.parse(data), type.isEmpty() ? null : type);
        }
        // An empty property splits into one empty string. Pairs with no '=' or an empty key (eq <=
        // 0) are dropped, so "a=1;b=x=y" gives a→"1" and b→"x=y".
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity activity = launch(intent);
        // An entry point that hands the intent on to another screen of the app and finishes shows that screen
        for (int hop = 0; hop < 3 && activity.isFinishing(); hop++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // At most three hops are followed, and only into this package; a started screen
            // outside the app stops the walk.
            if (next == null || next.getComponent() == null || !pkg.equals(next.getComponent().getPackageName())) break;
            activity = launch(next);
        }
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("title: " + activity.getTitle());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("-- dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        System.out.println("-- screen");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        writePng(root, System.getProperty("start.png", "target/start.png"));
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible. Idling the main
        // looper afterwards lets posted work such as dialogs happen before the screen is read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void useStandInServer() throws Exception {
        String host = System.getProperty("urlmanager.serviceHost", "");
        // Without urlmanager.serviceHost, the default local port is used and published as the
        // property, so the app resolves its services to it.
        if (host.isEmpty()) {
            host = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT;
            System.setProperty("urlmanager.serviceHost", host);
        }
        Uri uri = Uri.parse(host);
        // A connection within 500 ms means a server already listens there; any IOException starts
        // a new one on that port.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 500);
        } catch (java.io.IOException none) {
            new StandInServer(uri.getPort(), Paths.get("stubs/service-server/wot-ratings.txt"),
                    StandInServer.DEFAULT_SIGNATURE).start();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint, and a text view with neither is skipped.
            if (text == null || text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void writePng(View root, String path) {
        // Before layout the root has zero size and no bitmap can be made, so nothing is written.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Dialogs on top, centred, over a dimmed screen
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            // Each showing dialog dims everything drawn so far, so two dialogs dim the screen
            // twice.
            canvas.drawColor(0x99000000);
            canvas.save();
            // The canvas is shifted by half the size difference: a 1080-wide screen and an
            // 800-wide dialog give an x offset of 140.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("screen written to " + path);
        } catch (Exception e) {
            System.out.println("no PNG: " + e);
        }
    }
}
