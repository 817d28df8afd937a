/*
 * Request body for registering a store purchase with the backend. Moshi maps each property to the
 * snake_case key named in its @Json annotation, and @Parcelize lets the same object be passed
 * through an Android Bundle or Intent.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

/**
 * The sku, token, userId, deviceId, deviceOs, appVersion and eventFrom fields must always be
 * given. sessionId defaults to -1, and the remaining fields default to null.
 */
@Parcelize
public data class RegisterPurchaseRequest(
        @Json(name = "sku") val sku: String,
        @Json(name = "token") val token: String,
        @Json(name = "user_id") val userId: String,
        @Json(name = "device_id") val deviceId: String,
        @Json(name = "device_os") val deviceOs: DeviceOs,
        @Json(name = "app_version") val appVersion: Long,
        @Json(name = "session_id") val sessionId: Long = -1L,
        @Json(name = "event_from") val eventFrom: String,
        @Json(name = "price") val price: Float? = null,
        @Json(name = "currency") val currency: String? = null,
        @Json(name = "appsflyer_id") val appsflyerId: String? = null,
        @Json(name = "advertising_id") val advertisingId: String? = null,
        @Json(name = "application_id") val applicationId: String? = null,
        @Json(name = "store") val store: Store? = null,
        @Json(name = "data") val data: String? = null
) : Parcelable
