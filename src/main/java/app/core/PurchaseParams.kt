package app.core

import com.android.billingclient.api.SkuDetails

/**
 * What a billing flow buys: the store details of the product.
 */
data class PurchaseParams(val skuDetails: SkuDetails)
