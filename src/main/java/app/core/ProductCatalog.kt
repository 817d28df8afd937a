/*
 * Maps product types to store ids and answers the single ownership question the old screens ask.
 * sku returns either the fixed full-version id or a premium id built from the type's id. The
 * products list offers only the full version, as a one-time purchase. checkPurchase asks the
 * current billing instance about that id.
 */
package app.core

import ru.fenromex.analytics.purchases.data.PurchaseDescription
import ru.fenromex.analytics.purchases.data.PurchaseType

/** Store product ids of the older purchase screens. */
object ProductCatalog {
    object Skus {
        const val fullVersion = "full_version"
    }

    /** The store id of a product type. */
    fun sku(type: ProductType): String = when (type) {
        ProductType.FullVersion -> Skus.fullVersion
        // The premium terms of the newer buy screens (as the store's "premium_month")
        else -> "premium_${type.id}"
    }

    /** What the old billing helper (ActivityWithPurchase) sells: the full version, bought once. */
    @JvmStatic
    val products: List<PurchaseDescription> = listOf(PurchaseDescription(Skus.fullVersion, PurchaseType.InApp))

    @JvmStatic
    fun getProduct(sku: String): PurchaseDescription = products.first { it.sku == sku }

    /**
     * The Play licence key that the old billing helper is given for purchase signatures. This build
     * carries none: it is empty, and what the user owns comes from the store's purchase list.
     */
    @JvmStatic
    val publicKey: String = ""

    /** Whether the app's billing holds the full version as an active purchase (never without billing). */
    fun checkPurchase(): Boolean = BillingProvider.instance.current
        ?.let { billing -> billing.isEntitlementActive(Skus.fullVersion, billing.getPurchaseType(Skus.fullVersion)) } ?: false
}
