package app.core

/** Store product ids of the older purchase screens. */
object ProductCatalog {
    object Skus {
        const val fullVersion = "full_version"
    }

    /** The store id of a product type. */
    fun sku(type: ProductType): String = when (type) {
        ProductType.FullVersion -> Skus.fullVersion
    }

    /** Whether the app's billing holds the full version as an active purchase (never without billing). */
    fun checkPurchase(): Boolean = BillingProvider.instance.current
        ?.let { billing -> billing.isEntitlementActive(Skus.fullVersion, billing.getPurchaseType(Skus.fullVersion)) } ?: false
}
