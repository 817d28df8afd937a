/*
 * Lets code read the shared columns of SubscriptionStatus and InAppStatus through one type; both
 * data classes override every member.
 */
package ru.fenromex.analytics.purchases.data

import ru.fenromex.analytics.purchases.network.backend.models.Store

/**
 * Columns shared by the stored subscription and in-app statuses. isLocalPurchase and
 * purchaseToken are mutable because device purchases mark stored entries in place.
 */
abstract class PurchaseStatus {
    /**
     * Stays 0 until Room assigns a key on insert.
     */
    abstract val primaryKey: Int
    abstract val statusJson: String?
    abstract val alreadyOwned: Boolean
    abstract var isLocalPurchase: Boolean
    abstract val store: Store?
    abstract val sku: String?
    abstract var purchaseToken: String?
    abstract val isEntitlementActive: Boolean
    abstract val price: Long
    abstract val currency: String?
}
