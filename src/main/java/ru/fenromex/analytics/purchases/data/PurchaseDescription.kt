package ru.fenromex.analytics.purchases.data

import ru.fenromex.analytics.purchases.network.backend.models.Store

/**
 * One product SKU the app sells: its kind and the store that sells it. Only Google SKUs reach the
 * Play billing client.
 */
data class PurchaseDescription(
    val sku: String,
    val type: PurchaseType,
    val store: Store = Store.Google
)
