/*
 * Helpers that the job tests use to seed Pref, sign in to Bitly or Google, make short links and
 * read what the app shows. waitFor drives the main looper while the app's network work runs on
 * other threads. texts walks only the visible part of a view tree.
 */
package com.kizitonwose.urlmanager

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.data.source.remote.ServiceHost
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** What the job tests share: the app's settings, sign-ins and short links, waiting for its answers, reading its screens. */
object Jobs {

    /** Room refuses the main thread. */
    fun <T> offMain(work: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get()

    /**
     * Booleans are stored as booleans and every other value as its string form, so an Int 3 is
     * stored as "3".
     */
    fun setPrefs(vararg values: Pair<String, Any>) {
        val editor = Pref.preferences.edit()
        values.forEach { (key, value) ->
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        // commit writes synchronously, so the values are in place before the caller goes on to
        // start the app.
        editor.commit()
    }

    /** Runs the main looper, its clock going with the real one, until [done] holds; the app's requests go on in other threads. */
    fun waitFor(done: () -> Boolean) {
        // It gives up after 20 seconds. Each round idles 20 ms of looper time and then sleeps 20
        // ms of real time, so posted delays advance with the wall clock.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idleFor(20)
            if (done()) return
            // On time-out, the failure message carries the visible texts of every dialog still
            // showing.
            check(System.currentTimeMillis() < end) { "timed out; dialogs show " + shownDialogs().map { texts(it) } }
            Thread.sleep(20)
        }
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))

    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * A hidden view and its whole subtree add nothing. A text view adds its text, and a group adds
     * its children's texts in child order.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(dialog: Dialog) = texts(dialog.window!!.decorView)

    /** A Bitly account on the stand-in server the app uses, signed in for the app. */
    fun signInBitly() {
        val connection = URL(ServiceHost.map("https://api-ssl.bitly.com/oauth/access_token")).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("me:secret".toByteArray()))
        // The whole response body is taken as the access token.
        val token = connection.inputStream.reader().readText()
        setPrefs("use_bitly_auth" to true, "bitly_access_token" to token, "bitly_user_name" to "me")
    }

    /** A short link made on the stand-in is.gd or v.gd. */
    fun shortLink(service: String, url: String): String =
            URL(ServiceHost.map("https://$service/create.php?format=json&url=" + java.net.URLEncoder.encode(url, "UTF-8")))
                    .readText().substringAfter("\"shorturl\":\"").substringBefore('"')

    /** A Google account picked in the sign-in stand-in. */
    fun signInGoogle() = setPrefs("use_googl_auth" to true, "google_user_email" to "me@example.com")
}
