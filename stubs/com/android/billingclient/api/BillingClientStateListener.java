/*
 * Lacks onBillingServiceDisconnected, which the real listener also declares.
 */
package com.android.billingclient.api;

/** Part of the Play Billing 1.x stand-in (see BillingClient). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
