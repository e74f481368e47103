/*
 * Holds one prebuilt billing query for six in-app donation SKUs. The SKU list and the query are
 * built once, when the class loads, and every caller shares them through the singleton.
 */
package com.kizitonwose.urlmanager.utils;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DonationUtil {

    public static final DonationUtil instance = new DonationUtil();

    private static final List<String> donationSkus = CollectionsKt.listOf(new String[]{"url_manager_donation_1",
            "url_manager_donation_2", "url_manager_donation_3", "url_manager_donation_4", "url_manager_donation_5",
            "url_manager_donation_6"});
    /**
     * The "inapp" type asks for one-time purchase products, not subscriptions.
     */
    private static final SkuDetailsParams skuDetailsParams =
            SkuDetailsParams.newBuilder().setSkusList(donationSkus).setType("inapp").build();

    private DonationUtil() {
    }

    public final SkuDetailsParams getSkuDetailsParams() {
        return skuDetailsParams;
    }
}
