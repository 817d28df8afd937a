/*
 * Request body asking the backend to resend a code to an email for a user and device.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

/**
 * deviceOs is the only optional field and defaults to null.
 */
@Parcelize
public data class ResendCodeRequest(
        @Json(name = "user_id") val userId: String,
        @Json(name = "device_id") val deviceId: String,
        @Json(name = "email") val email: String,
        @Json(name = "device_os") val deviceOs: DeviceOs? = null
) : Parcelable
