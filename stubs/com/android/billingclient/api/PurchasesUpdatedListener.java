package com.android.billingclient.api;

import java.util.List;

/** Part of the Play Billing 1.x stand-in (see BillingClient). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
