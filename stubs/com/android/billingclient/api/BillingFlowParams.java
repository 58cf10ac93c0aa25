/*
 * Unlike the real class, it has no getSku or getSkuType.
 */
package com.android.billingclient.api;

/** Part of the Play Billing 1.x stand-in (see BillingClient): the product that a purchase flow buys. */
public class BillingFlowParams {
    private String sku;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
