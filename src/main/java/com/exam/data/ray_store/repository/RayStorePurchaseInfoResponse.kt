/*
 * Holds one store item decoded from JSON with kotlinx.serialization; every field has a default, so
 * absent keys decode to -1, empty strings, zero, null, false or InApp, and the JSON keys "url" and
 * "abtest" fill sku and abTestValue.
 */
package com.exam.data.ray_store.repository

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.fenromex.analytics.purchases.data.PurchaseType
import app.core.AbTestValueSerializer
import app.core.PurchaseTypeSerializer

@Keep
@Serializable
data class RayStorePurchaseInfoResponse(
    var id: Int = -1,
    var title: String = "",
    var preview: String = "",
    var description: String = "",
    var price: Float = 0f,
    var discount: Float? = null,
    @SerialName("url")
    var sku: String = "",
    @Serializable(with = PurchaseTypeSerializer::class)
    val type: PurchaseType = PurchaseType.InApp,
    @SerialName("abtest")
    @Serializable(with = AbTestValueSerializer::class)
    var abTestValue: String? = null,
    var active: Boolean = false
)
