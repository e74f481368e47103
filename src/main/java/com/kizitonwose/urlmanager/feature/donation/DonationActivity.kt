/*
 * Shows donation items from the Play Billing library and lets the user buy them. onCreate builds
 * the list and calls connect. connect checks the network, starts the billing connection, queries
 * SKU details and fills the adapter, or shows the retry view when any step fails. Tapping an item
 * launches the billing flow for its SKU. Results come back to onPurchasesUpdated, which consumes
 * each purchase so it can be bought again, and shows thanks once the consumed count equals the
 * number of purchases.
 */
package com.kizitonwose.urlmanager.feature.donation

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.ActionBarActivity
import com.kizitonwose.urlmanager.isNetworkConnected
import com.kizitonwose.urlmanager.makeGone
import com.kizitonwose.urlmanager.show
import com.kizitonwose.urlmanager.utils.DonationUtil
import com.kizitonwose.urlmanager.utils.showNoNetworkSnackbar
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator
import kotlinx.android.synthetic.main.activity_donation.*

class DonationActivity : ActionBarActivity(), PurchasesUpdatedListener {

    /**
     * The number of items consumed in the last transaction.
     * This will be useful to showing the thank you message so the user knows it
     * was successful.
     */
    private var consumedCount = 0

    // Built on first use with this activity as its PurchasesUpdatedListener, so every purchase
    // result arrives in onPurchasesUpdated.
    private val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(this).setListener(this).build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donation)

        // The adapter starts empty and is filled later by replaceItems. Its click lambda starts a
        // one-time "inapp" purchase of the tapped SKU.
        val adapter = DonationAdapter(listOf()) { skuDetails ->
            val params = BillingFlowParams.newBuilder()
                    .setSku(skuDetails.sku)
                    .setType("inapp")
                    .build()

            billingClient.launchBillingFlow(this, params)
        }

        val orientation = resources.configuration.orientation
        // Two columns in landscape, one column otherwise.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            donationsList.layoutManager = GridLayoutManager(applicationContext, 2)
        } else {
            donationsList.layoutManager = LinearLayoutManager(applicationContext)
        }

        donationsList.itemAnimator = SlideInUpAnimator()
        donationsList.adapter = adapter

        // Retry repeats the whole connect sequence, including the network check.
        retryButton.setOnClickListener {
            connect()
        }

      connect()
    }

    private fun connect() {
        // With no network, no billing connection is tried; the retry view and a snackbar are shown
        // instead.
        if (!isNetworkConnected()) {
            showRetry()
            retryView.showNoNetworkSnackbar()
        } else {

            showLoading()
            // The setup result arrives later in onBillingSetupFinished, and only an OK code goes
            // on to the SKU query.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                }

                override fun onBillingSetupFinished(responseCode: Int) {
                    if (responseCode == BillingClient.BillingResponse.OK) {

                        //Get in-app purchases
                        val params = DonationUtil.instance.getSkuDetailsParams()
                        // The query uses DonationUtil's params. On OK the returned SkuDetails
                        // replace the adapter's items; any other code shows the retry view.
                        billingClient.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
                            override fun onSkuDetailsResponse(responseCode: Int, skuDetails: List<SkuDetails>?) {
                                hideProgress()
                                if (responseCode == BillingClient.BillingResponse.OK) {
                                    // The adapter is read back from the RecyclerView because the
                                    // local one from onCreate is not in scope here.
                                    val adapter = donationsList.adapter as DonationAdapter
                                    adapter.replaceItems(skuDetails!!)
                                } else {
                                    showRetry()
                                }
                            }
                        })
                    } else {
                        hideProgress()
                        showRetry()
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // endConnection is called only when the client reports it is ready.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        // Reset at the start of each update, so the count covers only this update's purchases.
        consumedCount = 0
        // A purchase that did not go through (nothing bought) is told to the user
        if (responseCode != BillingClient.BillingResponse.OK) Toast.makeText(this, R.string.errror_occurred_try_again, Toast.LENGTH_LONG).show()
        // An OK code with a null list does nothing.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (purchase in purchases) {
                // Each purchase is consumed on its own, and each result comes back through its own
                // callback.
                billingClient.consumeAsync(purchase.purchaseToken, object: ConsumeResponseListener {
                    override fun onConsumeResponse(responseCode: Int, outToken: String?) {
                        // Only OK results raise the count. Example: with two purchases both
                        // consumed OK, the count goes 1 then 2, and the second callback shows the
                        // thank-you toast. If one consume fails, the count stops at 1 and no toast
                        // is shown.
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            consumedCount++
                        }
                        //We check if all the purchases have been fully processed
                        if (consumedCount == purchases.size) {
                            Toast.makeText(this@DonationActivity, R.string.thank_you, Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows the progressbar
     */
    private fun showLoading() {
        // The retry view is hidden first, so only the progress bar shows while connecting.
        retryView.makeGone()
        progressBar.show()
    }

    /**
     * hides the progressbar
     */
    private fun hideProgress() {
        progressBar.makeGone()
    }

    /**
     * Shows the retry button. This is called when the app has no network connection
     * or when the play store is not available.
     */
    private fun showRetry() {
        retryView.show()
    }
}
