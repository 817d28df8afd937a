// Stand-in for Google Play Billing (com.android.billingclient:billing), not served by Maven Central.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** What a purchase flow buys. The stand-in's flow takes no payment, so nothing is read from it. */
public final class BillingFlowParams {
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        @NonNull
        public Builder setSkuDetails(@NonNull SkuDetails skuDetails) {
            return this;
        }

        @NonNull
        public BillingFlowParams build() {
            // Never throws without SkuDetails, unlike Play Billing's build().
            return new BillingFlowParams();
        }
    }
}
