/*
 * Request body for a URL lookup; no field has a default, so all six must be given, and @SerialName
 * writes four of them under other JSON keys, such as user_id.
 */
package com.exam.data.ray_store.repository

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class RayStoreGetUrlRequest(
    val email: String,
    val app: String,
    @SerialName("purchases")
    val purchaseId: Int,
    @SerialName("user_id")
    val userId: String,
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("r")
    var randomString: String
)
