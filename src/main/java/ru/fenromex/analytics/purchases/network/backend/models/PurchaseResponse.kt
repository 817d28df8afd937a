/*
 * Holds the backend's purchase status reply, which has a required result code and optional lists
 * of subscription and in-app statuses that are null when absent.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class PurchaseResponse(
    @Json(name = "error_code") val errorCode: PurchaseErrorCode,
    @Json(name = "subscriptions") val subscriptions: List<SubscriptionStatus>? = null,
    @Json(name = "inapps") val inapps: List<InAppStatus>? = null
) : Parcelable
