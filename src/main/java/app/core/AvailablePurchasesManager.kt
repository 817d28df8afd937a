/*
 * Turns the repository's paywall into AvailablePurchase entries. loadPurchases fetches the
 * "common" paywall and gives each product a term through typeOf. It keeps only the terms the
 * caller lists and flags the product whose id matches the licence. getAvailablePurchases is the
 * same call with every term allowed. The class keeps no state, so each call asks the repository
 * again.
 */
package app.core

import android.content.Context
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexPeriodUnit

/**
 * The premium products the older buy screens offer: those of the app's paywall ("common" placement of
 * the paywall SDK), each with its term; none when the paywall cannot be loaded. The one the licence
 * already holds is marked active.
 */
class AvailablePurchasesManager(private val selnodexRepository: SelnodexRepository) {

    /**
     * Paywall order is kept, and products whose term is not in types are dropped by mapNotNull. A
     * failed fetch gives the same empty list as a paywall with nothing on offer. A product is
     * active only when its vendor id equals licenseId.
     */
    fun loadPurchases(context: Context, licenseId: String?, types: List<ProductType>): List<AvailablePurchase> =
        when (val result = selnodexRepository.fetchPaywall("common")) {
            is RequestResult.Failure -> emptyList()
            is RequestResult.Success -> result.value.second.mapNotNull { product ->
                typeOf(product).takeIf { it in types }?.let {
                    AvailablePurchase(Product(product.vendorProductId, it, product.price.localizedString), product.vendorProductId == licenseId)
                }
            }
        }

    /** All offered products, whatever their term ([withTrial] adds nothing more: the paywall lists its own). */
    fun getAvailablePurchases(context: Context, withTrial: Boolean, licenseId: String?): List<PurchaseOption> =
        loadPurchases(context, licenseId, ALL)

    private fun typeOf(product: SelnodexPaywallProduct): ProductType {
        // The checks go in order. No subscription period means Lifetime. Any offer id means Trial,
        // whatever the period. Otherwise the period's unit decides.
        val period = product.subscriptionDetails?.subscriptionPeriod ?: return ProductType.Lifetime
        if (product.subscriptionDetails.offerId != null) return ProductType.Trial
        return when (period.unit) {
            SelnodexPeriodUnit.YEAR -> ProductType.Year
            // A 6-month period gives HalfYear, while a 3-month period gives Month.
            SelnodexPeriodUnit.MONTH -> if (period.numberOfUnits >= 6) ProductType.HalfYear else ProductType.Month
            SelnodexPeriodUnit.WEEK -> ProductType.Week
            SelnodexPeriodUnit.DAY, SelnodexPeriodUnit.UNKNOWN -> ProductType.Trial
        }
    }

    private companion object {
        val ALL = listOf(ProductType.Lifetime, ProductType.Year, ProductType.HalfYear, ProductType.Month, ProductType.Week, ProductType.Trial)
    }
}
