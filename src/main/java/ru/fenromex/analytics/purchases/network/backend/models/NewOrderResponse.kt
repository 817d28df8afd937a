/*
 * Holds the backend's reply to a new order, which is either an order id or an error code and
 * message; when not supplied, the id is null, the code is 0 and the message is empty.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class NewOrderResponse(
    @Json(name = "order_id") val orderId: String? = null,
    @Json(name = "error_code") val errorCode: Long? = 0,
    @Json(name = "error_message") val errorMessage: String? = ""
) : Parcelable
