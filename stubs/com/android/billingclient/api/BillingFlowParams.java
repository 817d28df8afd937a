// Stand-in for Google Play Billing (com.android.billingclient:billing), not served by Maven Central.
package com.android.billingclient.api;

/** What a purchase flow buys. The stand-in's flow takes no payment, so nothing is read from it. */
public final class BillingFlowParams {
}
