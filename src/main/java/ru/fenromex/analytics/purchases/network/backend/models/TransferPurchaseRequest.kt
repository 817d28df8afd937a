/*
 * Holds the sku, token and user id that Moshi serializes under JSON keys, while Parcelize
 * generates Parcel support.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransferPurchaseRequest (
    @Json(name = "sku") val sku: String,
    @Json(name = "token") val token: String,
    @Json(name = "user_id") val userId: String
): Parcelable
