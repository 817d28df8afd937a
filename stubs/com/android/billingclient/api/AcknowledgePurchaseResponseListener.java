// Stand-in for Google Play Billing (com.android.billingclient:billing), not served by Maven Central.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** Receives the answer of an acknowledgement. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
