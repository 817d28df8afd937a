// Stand-in for Google Play Billing (com.android.billingclient:billing), not served by Maven Central.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** Receives the answer of a product details query. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList);
}
