/*
 * Backend reply carrying an error code and an error message.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

/**
 * When built with no arguments, errorCode is 0 and errorMessage is empty, though both may still be
 * null.
 */
@Parcelize
data class Response(
        @Json(name = "error_code") val errorCode: Long? = 0L,
        @Json(name = "error_message") val errorMessage: String? = ""
) : Parcelable
