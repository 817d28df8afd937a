package ru.fenromex.analytics.purchases.data

/**
 * The active in-apps and subscriptions of one product group.
 */
data class ProductStatus(
    val inApps: List<InAppStatus>,
    val subscriptions: List<SubscriptionStatus>
)

/**
 * True when any in-app or subscription of the group is entitled.
 */
fun ProductStatus.isEntitlementActive(): Boolean =
    inApps.any { it.isEntitlementActive } || subscriptions.any { it.isEntitlementActive }
