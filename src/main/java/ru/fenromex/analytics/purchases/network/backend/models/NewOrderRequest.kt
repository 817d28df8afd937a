/*
 * Carries a new order's purchase, user, device, store, amount and currency to the backend, with
 * Moshi mapping each property to a snake_case JSON key; it is also Parcelable.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class NewOrderRequest(
    @Json(name = "purchase_id") val purchaseId: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "store") val store: Store,
    @Json(name = "amount") val amount: Long,
    @Json(name = "currency") val currency: String
) : Parcelable
