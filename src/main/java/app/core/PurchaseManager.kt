/*
 * Two thin calls: a product details lookup that yields null on any failure, and a buy handed to
 * the view model.
 */
package app.core

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

/**
 * Purchases from the older screens: store details of a product while billing knows it, and buying
 * through the screen's [ProductsViewModel].
 */
object PurchaseManager {
    /**
     * Returns null when no billing is current or getDetails throws. The SKU comes from
     * ProductCatalog for the given type.
     */
    fun getDetails(type: ProductType): SkuDetails? =
        BillingProvider.instance.current?.let { billing -> runCatching { billing.getDetails(ProductCatalog.sku(type)) }.getOrNull() }

    fun buy(activity: Activity, sku: String, viewModel: ProductsViewModel, from: String) {
        viewModel.buy(sku, from)
    }
}
