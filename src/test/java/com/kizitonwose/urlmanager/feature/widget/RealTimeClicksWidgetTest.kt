/*
 * Robolectric tests that place widgets through the shadow AppWidgetManager, run
 * WidgetSettingsActivity as their configure screen and read the widget views and the widget_data
 * preferences. setUp makes a new JobManager carrying WidgetJobCreator after FreshApp.reset(), and
 * placing a widget schedules the widget_update_job request. runSyncJob runs that request's job
 * directly by reflection instead of waiting for a scheduler. waitFor polls while idling the main
 * looper so background results reach the views, and click sends HTTP requests to the short link
 * between checks.
 */
package com.kizitonwose.urlmanager.feature.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.kizitonwose.urlmanager.FreshApp
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.UrlManagerApp
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.data.source.remote.ServiceHost
import com.kizitonwose.urlmanager.feature.widget.job.WidgetJobCreator
import com.kizitonwose.urlmanager.feature.widget.job.WidgetSyncJob
import com.kizitonwose.urlmanager.utils.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The real-time clicks widget: placed, set up with a link, kept fresh by the sync job, removed. */
@RunWith(RobolectricTestRunner::class)
class RealTimeClicksWidgetTest {

    private val app = RuntimeEnvironment.getApplication()
    private val widgets get() = AppWidgetManager.getInstance(app)
    /**
     * Keys end in an underscore and the widget id, as in has_error_<id>; the removal test checks
     * that suffix.
     */
    private val storage get() = app.getSharedPreferences("widget_data", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        FreshApp.reset()
        // The job manager, like the other statics, outlives the Application that made it
        JobManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        JobManager.create(app).addJobCreator(WidgetJobCreator())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        // Polls every 20 ms for at most 10 seconds and returns quietly on timeout; the assertion
        // after each call is what fails.
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * A WidgetSyncJob is built only to be injected by the app component, so the test uses the
     * dataSource the job itself gets.
     */
    private fun dataSource(): DataSource = WidgetSyncJob().also { (app as UrlManagerApp).appComponent.inject(it) }.dataSource

    /** A bit.ly link of a signed-in account, opened [clicks] times. */
    private fun bitlyLink(clicks: Int): String {
        dataSource().signInBitly("widget-user", "secret").blockingGet()
        // commit() writes at once, so the shortening on the next line goes through the signed-in
        // account.
        Pref.preferences.edit().putBoolean("use_bitly_auth", true).commit()
        val link = dataSource().shortenUrl("http://example.com/counted", Provider.BITLY, null, null, null).blockingGet()
        click(link, clicks)
        return link
    }

    private fun click(link: String, times: Int) = repeat(times) {
        // Reading responseCode sends the request. With redirects off, only the short link is
        // requested, once per pass.
        val connection = URL(ServiceHost.map(link)).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.responseCode
        connection.disconnect()
    }

    private fun text(widgetId: Int, id: Int) = shadowOf(widgets).getViewFor(widgetId).findViewById<TextView>(id).text.toString()

    private fun configure(widgetId: Int, typed: List<String>): Activity {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, WidgetSettingsActivity::class.java.name)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val activity = Robolectric.buildActivity(WidgetSettingsActivity::class.java, intent).setup().get()
        for (url in typed) {
            activity.findViewById<EditText>(R.id.urlEditText).setText(url)
            // An invalid URL toasts invalidUrl and leaves the screen open for the next one. A
            // valid one finishes it with RESULT_OK and the widget id.
            activity.findViewById<Button>(R.id.addButton).performClick()
            idle()
        }
        return activity
    }

    private fun runSyncJob() {
        // single() needs exactly one request with the tag.
        val request = JobManager.instance().getAllJobRequestsForTag("widget_update_job").single()
        val job = WidgetJobCreator().create(request.tag)!!
        // setContext, the Params constructor and onRunJob are not public, so each is reached by
        // reflection with isAccessible set.
        Job::class.java.getDeclaredMethod("setContext", Context::class.java).apply { isAccessible = true }.invoke(job, app)
        val params = Job.Params::class.java.getDeclaredConstructor(JobRequest::class.java, Bundle::class.java)
                .apply { isAccessible = true }.newInstance(request, Bundle())
        assertEquals(Job.Result.SUCCESS, Job::class.java.getDeclaredMethod("onRunJob", Job.Params::class.java)
                .apply { isAccessible = true }.invoke(job, params))
        idle()
    }

    @Test
    fun placedWidgetShowsTheClicksOfItsLinkAndTheJobRefreshesThem() {
        // Skips parser events up to the appwidget-provider element, whose configure attribute must
        // name the settings screen.
        val info = app.resources.getXml(R.xml.widget_info).apply { while (name != "appwidget-provider") next() }
        assertEquals(WidgetSettingsActivity::class.java.name, info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"))
        val link = bitlyLink(clicks = 3)

        val widgetId = shadowOf(widgets).createWidget(RealTimeCLicksWidget::class.java, R.layout.widget_link)
        // Placing the widget alone schedules the request: it runs every 15 minutes, and only with
        // a connection.
        val job = JobManager.instance().getAllJobRequestsForTag("widget_update_job").single()
        assertEquals(TimeUnit.MINUTES.toMillis(15) to JobRequest.NetworkType.CONNECTED, job.intervalMs to job.requiredNetworkType())
        val settings = configure(widgetId, listOf("not a link", link))

        assertTrue(settings.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(widgetId, shadowOf(settings).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertEquals(app.getString(R.string.invalidUrl), ShadowToast.getTextOfLatestToast())
        // The three clicks came before the widget was placed, so its first count is 3.
        waitFor { text(widgetId, R.id.clickCountTextView) == "3" }
        assertEquals("3", text(widgetId, R.id.clickCountTextView))
        assertEquals(link.removePrefix("http://"), text(widgetId, R.id.urlTextView))

        click(link, 2)
        runSyncJob()
        // Two more clicks and one job run take the count from 3 to 5.
        waitFor { text(widgetId, R.id.clickCountTextView) == "5" }
        assertEquals("5", text(widgetId, R.id.clickCountTextView))

        // Set up again, the screen shows the link the widget holds
        assertEquals(link, configure(widgetId, emptyList()).findViewById<EditText>(R.id.urlEditText).text.toString())
    }

    @Test
    fun removedWidgetsDropTheirData() {
        val link = bitlyLink(clicks = 1)
        val (first, second) = shadowOf(widgets).createWidgets(RealTimeCLicksWidget::class.java, R.layout.widget_link, 2).toList()
        configure(first, listOf(link))
        configure(second, listOf(link))
        waitFor { text(second, R.id.clickCountTextView) == "1" }

        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(ComponentName(app, RealTimeCLicksWidget::class.java))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first))
        // Deleting the first widget drops only the keys with its id suffix; the second widget's
        // keys stay.
        idle()
        assertFalse(storage.all.keys.any { it.endsWith("_$first") })
        assertTrue(storage.all.keys.any { it.endsWith("_$second") })

        // Android sends the disable broadcast when the provider's last widget goes; it empties
        // widget_data and cancels the job request.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(ComponentName(app, RealTimeCLicksWidget::class.java)))
        idle()
        assertEquals(emptyMap<String, Any>(), storage.all)
        assertEquals(0, JobManager.instance().getAllJobRequestsForTag("widget_update_job").size)
    }

    @Test
    fun aLinkWhoseClicksCannotBeFetchedSaysSo() {
        val widgetId = shadowOf(widgets).createWidget(RealTimeCLicksWidget::class.java, R.layout.widget_link)
        // This test makes no sign-in and the link is unknown, so its clicks cannot be fetched.
        configure(widgetId, listOf("http://bit.ly/unknown1"))
        val error = app.getString(R.string.error_description, app.getString(R.string.fetch_error))
        waitFor { storage.getBoolean("has_error_$widgetId", false) }
        // Once the has_error flag is set, the error text takes the place of the update date, and
        // the count reads 0.
        assertEquals(error, text(widgetId, R.id.updateDateText))
        assertEquals("0", text(widgetId, R.id.clickCountTextView))
    }
}
