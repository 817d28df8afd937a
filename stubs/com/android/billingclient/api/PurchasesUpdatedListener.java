// Stand-in for Google Play Billing (com.android.billingclient:billing), not served by Maven Central.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** Hears of purchases that a purchase flow (or the store) reports. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
