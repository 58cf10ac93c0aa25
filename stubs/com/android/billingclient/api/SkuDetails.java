package com.android.billingclient.api;

/** Part of the Play Billing 1.x stand-in (see BillingClient): a product of the store with its price. */
public class SkuDetails {
    /**
     * Holds only sku and price, not the store's JSON.
     */
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
