/*
 * fromResponse copies the five response fields in order. StoreProduct keeps only the id, so
 * toStoreProduct drops the rest of a RayStorePurchase.
 */
package app.core

import com.exam.data.ray_store.repository.RayStorePurchaseInfoResponse

/** Turns the web store's product list entries into the buy screen's products. */
object RayStoreProduct {
    fun fromResponse(response: RayStorePurchaseInfoResponse): RayStorePurchase =
        RayStorePurchase(response.id, response.title, response.description, response.price, response.discount)
}

/** A listed product as the store's order names it: by its [id]. */
class StoreProduct(private val id: Int) {
    fun id(): Int = id
}

fun RayStorePurchase.toStoreProduct(): StoreProduct = StoreProduct(id)
