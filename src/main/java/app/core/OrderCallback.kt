/*
 * Single-method callback for order creation; being a fun interface, a Kotlin lambda can stand in
 * for it.
 */
package app.core

import ru.fenromex.analytics.purchases.network.backend.models.NewOrderResponse

/**
 * Receives the reply to a new-order request; null when the request failed.
 */
fun interface OrderCallback {
    fun onResponse(response: NewOrderResponse?)
}
