package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Request body for cancelling the subscription bought with the given purchase token.
 */
@Parcelize
data class CancelSubscriptionRequest(
    @Json(name = "token") val token: String,
    @Json(name = "user_id") val userId: String
): Parcelable
