/*
 * Serializable reply to a purchases query; absent keys decode to defaults: empty status, null
 * error and an empty purchase list.
 */
package com.exam.data.ray_store.repository

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class RayStoreGetPurchasesResponse(
    override var status: String = "",
    override val error: Error? = null,
    val purchases: List<RayStorePurchaseInfoResponse> = emptyList(),
) : RayStoreAbstractResponse()
