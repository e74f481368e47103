/*
 * Tests sign in through AppUi, make short links on the StandIn services and record clicks with a
 * referrer, locale and user agent. They then open an analytics activity and read its legend, click
 * total and which chart shows. One test drives GoogleAnalyticsPresenter directly with a recording
 * view and parsed JSON. The is.gd and v.gd tests check only how the WebView handles URLs.
 */
package com.kizitonwose.urlmanager.feature.analytics

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.Gson
import com.kizitonwose.urlmanager.AppUi
import com.kizitonwose.urlmanager.AppUi.waitUntil
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.StandIn
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsTime
import com.kizitonwose.urlmanager.feature.analytics.base.AnalyticsType
import com.kizitonwose.urlmanager.feature.analytics.base.Analyzable
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.bitly.GoogleAnalyticsPresenter
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsContract
import com.kizitonwose.urlmanager.feature.analytics.local.GdAnalyticsActivity
import com.kizitonwose.urlmanager.model.GoogleAnalytics
import com.kizitonwose.urlmanager.utils.SchedulerProvider
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The analytics screens, drawn from the clicks that the stand-in services counted. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    /**
     * A getter, so each use returns the running test's Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = AppUi.closeAll()

    @Before
    fun setUp() = AppUi.freshApp()

    private fun legend(activity: Activity): List<String> {
        val legend = activity.findViewById<RecyclerView>(R.id.legendRecyclerView)
        // The list is measured and laid out at a fixed 1080×5000 so the RecyclerView binds its
        // rows; without layout it has no children to read.
        legend.measure(0, 0); legend.layout(0, 0, 1080, 5000)
        return AppUi.texts(legend)
    }

    private fun select(activity: Activity, spinner: Int, position: Int) {
        // Idling after setSelection delivers the selection callback before the legend is read.
        activity.findViewById<Spinner>(spinner).setSelection(position); AppUi.idle()
    }

    /** The first chart is drawn, and any load the screen's set-up events started in the meantime has landed. */
    private fun loaded(activity: Activity) {
        waitUntil { legend(activity).isNotEmpty() }
        // Five more rounds of a 100 ms sleep and an idle let late replies land, so a later legend
        // read does not catch a reload still in flight.
        repeat(5) { Thread.sleep(100); AppUi.idle() }
    }

    private fun total(activity: Activity) = activity.findViewById<TextView>(R.id.totalClickText).text.toString()

    private fun chartShown(activity: Activity) =
            listOf(R.id.pieChart, R.id.barChart).map { activity.findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun bitlyAnalyticsShowReferrersAndCountriesForEachTimeInTheChosenChart() {
        // The server keeps counts for the whole JVM, so a unique user per run keeps other tests'
        // clicks off this link.
        val link = AppUi.bitlyShorten(AppUi.signInBitly("user${System.nanoTime()}"), "http://example.com/stats")
        AppUi.click(link, "https://twitter.com/post", "de-DE")
        AppUi.click(link, "https://twitter.com/other", "de-DE")
        AppUi.click(link, "", "fr-FR")

        val activity = AppUi.launch(BitlyAnalyticsActivity::class.java, BitlyAnalyticsActivity.createIntent(link, app))
        loaded(activity)
        // Referrers are grouped by host and ordered by count: two twitter.com clicks, then one
        // with an empty referrer shown as direct.
        assertEquals(listOf("twitter.com (2)", "direct (1)"), legend(activity))
        assertEquals("3 clicks (All time)", total(activity))
        assertEquals(listOf(true, false), chartShown(activity))

        select(activity, R.id.typeSpinner, 1)
        // The second type groups by the locale's region: de-DE twice and fr-FR once.
        assertEquals(listOf("Germany (2)", "France (1)"), legend(activity))
        activity.findViewById<CheckBox>(R.id.percentCheckbox).performClick(); AppUi.idle()
        // Percentages are of the total, to one decimal: 2 of 3 is 66.7 % and 1 of 3 is 33.3 %.
        assertEquals(listOf("Germany (66.7 %)", "France (33.3 %)"), legend(activity))
        select(activity, R.id.timeSpinner, 4)
        // Index 4 of the time spinner is the past two hours, and all three clicks fall inside it.
        assertEquals("3 clicks (Past two hours)", total(activity))

        // The bar chart, once chosen, is what the next analytics screen draws
        val chartType = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.spinner).actionView as Spinner
        // The chart-type spinner sits in the toolbar menu; position 1 shows the bar chart.
        chartType.setSelection(1); AppUi.idle()
        assertEquals(listOf(false, true), chartShown(activity))
        val next = AppUi.launch(BitlyAnalyticsActivity::class.java, BitlyAnalyticsActivity.createIntent(link, app))
        waitUntil { legend(next).isNotEmpty() }
        assertEquals(listOf(false, true), chartShown(next))
        // The choice is kept in Pref, which is how the second screen starts with bars.
        assertEquals(1, Pref.chartToolBarPosition)
        // The analytics come back with the screen after the process dies
        val shown = legend(next)
        // The legend rebuilt after a simulated process death matches the one shown before it.
        assertEquals(shown, legend(AppUi.relaunchAfterProcessDeath(next)))
    }

    @Test
    fun analyticsThatFailToLoadOfferRetry() {
        AppUi.signInBitly("user${System.nanoTime()}")
        // A link the server does not know makes loading fail and shows the retry view.
        val activity = AppUi.launch(BitlyAnalyticsActivity::class.java, BitlyAnalyticsActivity.createIntent("http://bit.ly/nothere", app))
        waitUntil { activity.findViewById<View>(R.id.retryView).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.retryButton).performClick()
        // Retry hides the view at once, and it returns when loading fails again.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.retryView).visibility)
        waitUntil { activity.findViewById<View>(R.id.retryView).visibility == View.VISIBLE }
    }

    @Test
    fun googleAnalyticsShowReferrersCountriesBrowsersAndPlatforms() {
        val account = "user${System.nanoTime()}@example.com"
        AppUi.signInGoogle(account)
        val link = AppUi.googleShorten(account, "http://example.com/google-stats")
        AppUi.click(link, "https://news.example.org/a", "en-GB", "Mozilla/5.0 (Linux; Android 8.0) Chrome/70.0")
        AppUi.click(link, "", "en-US", "Mozilla/5.0 (Windows NT 10.0) Firefox/60.0")

        val activity = AppUi.launch(GoogleAnalyticsActivity::class.java, GoogleAnalyticsActivity.createIntent(link, app))
        loaded(activity)
        // Every item has one click, so only membership is asserted, not order.
        assertEquals(setOf("news.example.org (1)", "direct (1)"), legend(activity).toSet())
        select(activity, R.id.typeSpinner, 1)
        // Countries come from the locale, while browsers and platforms come from the user agent.
        assertEquals(setOf("United Kingdom (1)", "United States (1)"), legend(activity).toSet())
        select(activity, R.id.typeSpinner, 2)
        assertEquals(setOf("Chrome (1)", "Firefox (1)"), legend(activity).toSet())
        select(activity, R.id.typeSpinner, 3)
        assertEquals(setOf("Android (1)", "Windows (1)"), legend(activity).toSet())
    }

    @Test
    fun googleClicksOutsideTheListedItemsShowAsOthers() {
        val shown = mutableListOf<List<Analyzable>>()
        // The view only records each list it is shown, so the presenter's output can be checked
        // without a screen.
        val view = object : GoogleAnalyticsContract.View {
            override fun showAnalyticsItems(items: List<Analyzable>) { shown.add(items) }
            override fun showNoData() {}
            override fun setLoadingIndicator(active: Boolean) {}
        }
        // Every DataSource call on this proxy returns null. The analytics are set on the presenter
        // directly, so loadAnalytics is expected not to call it.
        val unused = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DataSource::class.java)) { _, _, _ -> null } as DataSource
        val presenter = GoogleAnalyticsPresenter(view, unused, SchedulerProvider.getInstance())
        // Each span uses the same number for short and long clicks, and only referrers are listed.
        fun span(clicks: Int, referrers: String) = """{"shortUrlClicks":"$clicks","longUrlClicks":"$clicks","referrers":[$referrers],
            "countries":[],"browsers":[],"platforms":[]}"""
        val twoListed = """{"count":"4","id":"a.com"},{"count":"3","id":"b.com"}"""
        presenter.analytics = Gson().fromJson("""{"kind":"k","id":"https://goo.gl/x","longUrl":"http://example.com","status":"OK",
            "created":"2017-01-01T00:00:00.000+00:00","analytics":{"allTime":${span(10, twoListed)},"month":${span(7, twoListed)},
            "week":${span(0, "")},"day":${span(0, "")},"twoHours":${span(0, "")}}}""", GoogleAnalytics::class.java)

        presenter.loadAnalytics(AnalyticsType.REFERRERS, AnalyticsTime.ALL_TIME)
        presenter.loadAnalytics(AnalyticsType.REFERRERS, AnalyticsTime.PAST_MONTH)
        // All time has 10 clicks but lists only 4 + 3, so Others carries the remaining 3. The
        // month has exactly 7 clicks and gets no Others entry.
        assertEquals(listOf("a.com" to 4, "b.com" to 3, "Others" to 3), shown[0].map { it.itemName to it.itemClicks })
        assertEquals(listOf("a.com" to 4, "b.com" to 3), shown[1].map { it.itemName to it.itemClicks })
    }

    @Test
    fun gdStatisticsOpenTheServicesStatsPageInTheWebView() {
        val activity = AppUi.launch(GdAnalyticsActivity::class.java,
                android.content.Intent(app, GdAnalyticsActivity::class.java).putExtra("gd.link.key", "https://v.gd/abcde"))
        // The stats page is loaded from the StandIn server under the service's host, with the
        // link's path as the url parameter.
        assertEquals(StandIn.server.baseUrl() + "/v.gd/stats.php?url=abcde",
                shadowOf(activity.findViewById<WebView>(R.id.infoWebView)).lastLoadedUrl)
    }

    @Test
    fun gdStatsPageLinksOpenInPlaceAndOthersInTheBrowser() {
        val activity = AppUi.launch(GdAnalyticsActivity::class.java,
                android.content.Intent(app, GdAnalyticsActivity::class.java).putExtra("gd.link.key", "https://is.gd/abcde"))
        val page = activity.findViewById<WebView>(R.id.infoWebView)
        val statsLink = StandIn.server.baseUrl() + "/is.gd/stats.php?url=abcde&type=day"
        // A link to the same service's stats page is handled in place: the client returns true and
        // loads it in the WebView, starting no activity.
        assertEquals(true, shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, statsLink))
        assertEquals(statsLink, shadowOf(page).lastLoadedUrl)
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // Any other address leaves the WebView's page unchanged and is started as an activity with
        // that URL as its data.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "http://www.example.com/")
        assertEquals(statsLink, shadowOf(page).lastLoadedUrl)
        assertEquals("http://www.example.com/", shadowOf(app).nextStartedActivity.dataString)
    }
}
