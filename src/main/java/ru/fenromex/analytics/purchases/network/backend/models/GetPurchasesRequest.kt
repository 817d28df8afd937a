package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Request body for the purchase statuses (subscriptions and in-apps) of one user.
 */
@Parcelize
data class GetPurchasesRequest(
    @Json(name = "user_id") val userId: String
): Parcelable
