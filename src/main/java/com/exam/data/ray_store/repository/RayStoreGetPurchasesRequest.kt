/*
 * The request body for getPurchases, where randomString is serialized under the key r.
 */
package com.exam.data.ray_store.repository

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RayStoreGetPurchasesRequest(
    val app: String,
    @SerialName("r")
    var randomString: String,
)
