package com.kizitonwose.urlmanager

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.chibatching.kotpref.Kotpref
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.data.source.local.LinkDatabase
import com.kizitonwose.urlmanager.model.Link
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Drives the app as a user would, under Robolectric, against the stand-in server. */
object AppUi {

    /** The stand-in server runs and each test starts with an empty database and default settings. */
    fun freshApp() {
        StandIn.server
        // Sets LinkDatabase's private static instance to null by reflection, so the next
        // getInstance opens a database again instead of reusing the previous test's object.
        LinkDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Kotpref needs a context before Pref can be read or cleared.
        Kotpref.init(RuntimeEnvironment.getApplication())
        Pref.clear()
        // These values are written after clear, which would otherwise wipe them.
        Pref.lastChangelogVersion = "4.0.2"
        Pref.shouldShowHistoryHelp = false
        Pref.isFirstAppRun = false
    }

    /** The settings as the app reads them (Pref keeps the preferences of the first app of the test JVM). */
    fun prefs() = Pref.preferences

    /**
     * Runs the inserts on Schedulers.io() and blocks until they finish, so the links exist before
     * the next step.
     */
    fun saveLinks(vararg links: Link) = Completable.fromAction {
        val dao = LinkDatabase.getInstance(RuntimeEnvironment.getApplication()).linkDao
        links.forEach { dao.insertLink(it) }
    }.subscribeOn(Schedulers.io()).blockingAwait()

    fun savedLinks(): List<Link> = LinkDatabase.getInstance(RuntimeEnvironment.getApplication()).linkDao.allLinks
            .subscribeOn(Schedulers.io()).blockingGet()

    /** A link made at the stand-in's is.gd or v.gd, with statistics kept. */
    fun shortenAt(host: String, longUrl: String): String = java.net.URL("${StandIn.server.baseUrl()}/$host/create.php?format=json&logstats=1&url="
            + java.net.URLEncoder.encode(longUrl, "UTF-8")).readText().substringAfter("\"shorturl\":\"").substringBefore('"').replace("\\/", "/")

    /** A request to the stand-in as the real host would get it; returns the body. */
    fun http(url: String, post: String? = null, auth: String? = null): String {
        val real = java.net.URL(url)
        return (java.net.URL("${StandIn.server.baseUrl()}/${real.host}${real.file}").openConnection() as java.net.HttpURLConnection).run {
            auth?.let { setRequestProperty("Authorization", it) }
            // Any non-null post, even the "" that signInBitly sends, makes the request a POST with
            // a JSON content type.
            if (post != null) {
                requestMethod = "POST"; doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(post.toByteArray()) }
            }
            // HttpURLConnection throws an IOException here for an error status, so a failing
            // request fails the test.
            inputStream.bufferedReader().readText()
        }
    }

    private fun enc(text: String) = java.net.URLEncoder.encode(text, "UTF-8")

    /** Signs in to the stand-in Bitly as the settings screen does, and turns the account on. */
    fun signInBitly(user: String): String {
        // The Basic credentials are user:pw in Base64, and the whole reply body is taken as the
        // token.
        val token = http("https://api-ssl.bitly.com/oauth/access_token", "",
                "Basic " + java.util.Base64.getEncoder().encodeToString("$user:pw".toByteArray()))
        Pref.bitlyAccessToken = token
        // commit writes synchronously, so the switch is set before the caller's next step.
        prefs().edit().putBoolean("use_bitly_auth", true).commit()
        return token
    }

    fun bitlyShorten(token: String, longUrl: String, domain: String = "bit.ly") =
            http("https://api-ssl.bitly.com/v3/shorten?access_token=$token&domain=$domain&longUrl=" + enc(longUrl))
                    .substringAfter("\"url\":\"").substringBefore('"')

    /** The Google account as the sign-in stand-in gives it (its token is "stub-token-" + account). */
    fun signInGoogle(account: String) {
        Pref.googleUserEmail = account
        prefs().edit().putBoolean("use_googl_auth", true).commit()
    }

    /**
     * The access token is built from the encoded account name, and the short link is read from the
     * reply's id field.
     */
    fun googleShorten(account: String, longUrl: String) =
            http("https://www.googleapis.com/urlshortener/v1/url?access_token=stub-token-${enc(account)}", "{\"longUrl\":\"$longUrl\"}")
                    .substringAfter("\"id\":\"").substringBefore('"')

    /** Follows a short link at the stand-in as a visitor would, which counts a click. */
    fun click(shortUrl: String, referrer: String, language: String, agent: String = "Mozilla/5.0 (X11; Linux x86_64) Firefox/60.0") {
        val link = java.net.URL(shortUrl)
        (java.net.URL("${StandIn.server.baseUrl()}/${link.host}${link.path}").openConnection() as java.net.HttpURLConnection).run {
            // Redirects are not followed, so responseCode is the short link's own 301 rather than
            // the target's status.
            instanceFollowRedirects = false
            setRequestProperty("Referer", referrer)
            setRequestProperty("Accept-Language", language)
            setRequestProperty("User-Agent", agent)
            assertTrue(responseCode == 301)
            disconnect()
        }
    }

    val launched = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /**
     * setup() takes the activity through create, start and resume, and idle then runs whatever
     * those steps posted.
     */
    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): A =
            Robolectric.buildActivity(type, intent).also { launched.add(it) }.setup().get().also { idle() }

    /** Saves the screen's state through a parcel, as the system does when the process dies, and starts it again from that. */
    fun <A : Activity> relaunchAfterProcessDeath(activity: A): A {
        val old = launched.first { it.get() === activity }
        val parcel = android.os.Parcel.obtain()
        // Passing the Bundle through a Parcel serializes every value, so Serializable fields such
        // as those ShareReceiverPresenter$$StateSaver saves come back as new objects.
        parcel.writeBundle(android.os.Bundle().also { old.saveInstanceState(it) })
        // Rewinds the parcel so readBundle starts at the beginning. The activity's class loader
        // resolves the app's own classes inside the bundle.
        parcel.setDataPosition(0)
        val state = parcel.readBundle(activity.classLoader)
        old.pause().stop().destroy()
        launched.remove(old)
        return Robolectric.buildActivity(activity.javaClass, activity.intent).also { launched.add(it) }.setup(state).get().also { idle() }
    }

    /** Ends the launched screens, so that their bus subscriptions end with the test. */
    fun closeAll() {
        // runCatching keeps a failing or already-ended controller from stopping the rest.
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        launched.clear()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (background work and Rx timers run meanwhile). */
    fun waitUntil(seconds: Int = 10, condition: () -> Boolean) {
        // The deadline is seconds * 1000 ms, so the default 10 gives 10000 ms. It is checked every
        // 20 ms after idling, so a condition met just before the deadline still passes.
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** The short links the list shows, in order. */
    fun rows(list: RecyclerView): List<String> {
        // A RecyclerView binds no rows until it is laid out. The 1080 by 20000 px frame binds rows
        // beyond one screen, and rows without shortLinkListText are dropped by mapNotNull.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.shortLinkListText)?.text?.toString() }
    }

    fun row(list: RecyclerView, shortText: String): View =
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.shortLinkListText)?.text == shortText }

    /** Opens a row's popup menu and picks an item. */
    fun popup(list: RecyclerView, shortText: String, itemId: Int) {
        rows(list)
        row(list, shortText).findViewById<View>(R.id.threeDotButton).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the menu's listener directly instead of tapping the item.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        idle()
    }

    fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    fun press(action: DialogAction) {
        dialog().getActionButton(action).performClick(); idle()
    }

    /** Picks an item of the latest list dialog. */
    fun pick(position: Int) {
        val list = dialog().recyclerView
        // Laid out so that the view holder exists; for a position outside the frame, !! throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick(); idle()
    }

    /** Swipes a row of the hidden links dialog away, as the user does to unhide it. */
    fun swipeHidden(position: Int) {
        val hidden = dialog().recyclerView
        hidden.measure(0, 0); hidden.layout(0, 0, 1080, 5000)
        // ItemTouchHelper is attached as the list's first item decoration. Its private mCallback
        // is read by reflection so that onSwiped can be called without a gesture.
        val swipe = android.support.v7.widget.helper.ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
                .get(hidden.getItemDecorationAt(0)) as android.support.v7.widget.helper.ItemTouchHelper.Callback
        swipe.onSwiped(hidden.findViewHolderForAdapterPosition(position)!!, android.support.v7.widget.helper.ItemTouchHelper.LEFT)
        idle()
    }

    /**
     * Walks the views depth-first, so texts come in layout order; Buttons and EditTexts count as
     * TextViews.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each call takes the next started intent off the queue, so a second call returns the
     * following intent or null.
     */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
