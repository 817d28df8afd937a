/*
 * Device OS sent with requests. Moshi writes the @Json name, and toString returns the same value.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Operating system of the device a request comes from. Parcels carry it by constant name.
 */
@JsonClass(generateAdapter = false)
enum class DeviceOs(val value: String) {
    @Json(name = "Android") Android("Android"),
    @Json(name = "iOS") iOS("iOS");

    override fun toString(): String = value
}
