/*
 * Turns each web store response into a single offer for the buy screen.
 */
package app.core

import com.exam.data.ray_store.repository.RayStorePurchaseInfoResponse
import ru.fenromex.analytics.purchases.data.PurchaseType as StorePurchaseType

/** The web store's product list entries as the newer buy screen offers them (one-time: lifetime; else a year). */
object PurchaseMapper {
    /**
     * Only InApp becomes Lifetime; every other type becomes Year. The price is passed on in its
     * toString form.
     */
    fun map(response: RayStorePurchaseInfoResponse): AvailablePurchase = AvailablePurchase(
        Product(
            response.sku,
            if (response.type == StorePurchaseType.InApp) ProductType.Lifetime else ProductType.Year,
            response.price.toString(),
        ),
    )
}
