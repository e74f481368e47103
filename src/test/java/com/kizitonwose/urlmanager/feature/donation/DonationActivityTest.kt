/*
 * Opens DonationActivity under Robolectric and checks its list of donation amounts, the toast
 * after a purchase, and the retry view shown when there is no network.
 * BillingClient.completePurchasesForTests decides whether purchases complete; the setting is
 * class-wide, so tearDown sets it back to false and later tests see the unpaid default. list
 * measures and lays out the RecyclerView 4000 pixels tall, so all six rows exist as children
 * before they are read or clicked.
 */
package com.kizitonwose.urlmanager.feature.donation

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.kizitonwose.urlmanager.FreshApp
import com.kizitonwose.urlmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Donations through the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class DonationActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = FreshApp.reset()

    @After
    fun tearDown() = BillingClient.completePurchasesForTests(false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): DonationActivity {
        val activity = Robolectric.buildActivity(DonationActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun list(activity: DonationActivity) = activity.findViewById<RecyclerView>(R.id.donationsList).apply {
        measure(0, 0)
        layout(0, 0, 1000, 4000)
    }

    @Test
    fun amountsAreListedAndAnUnpaidPurchaseSaysSo() {
        val activity = open()
        val list = list(activity)
        // Titles are the product ids url_manager_donation_1 through url_manager_donation_6, in
        // order.
        assertEquals((1..6).map { "url_manager_donation_$it" },
                (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleView).text.toString() })

        // Clicks the third amount; with purchases not completing, the error toast follows.
        list.getChildAt(2).findViewById<View>(R.id.mainView).performClick()
        idle()
        assertEquals(app.getString(R.string.errror_occurred_try_again), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCompletedPurchaseIsConsumedAndThanked() {
        // Must be set before the click, so the purchase started there completes and is consumed.
        BillingClient.completePurchasesForTests(true)
        val list = list(open())
        list.getChildAt(0).findViewById<View>(R.id.mainView).performClick()
        idle()
        assertEquals(app.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutANetworkItOffersARetry() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Keeps the current network so it can be restored; setting null makes the activity see no
        // connection when it opens.
        val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.retryView).visibility)
        // Nothing is listed while offline.
        assertEquals(0, list(activity).adapter!!.itemCount)

        // Restores the network before retrying, so the retry loads all six amounts and hides the
        // retry view.
        connectivity.setActiveNetworkInfo(network as NetworkInfo)
        activity.findViewById<View>(R.id.retryButton).performClick()
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.retryView).visibility)
        assertEquals(6, list(activity).adapter!!.itemCount)
    }
}
