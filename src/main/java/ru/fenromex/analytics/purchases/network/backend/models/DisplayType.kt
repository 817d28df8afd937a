/*
 * Referral display mode with a single value. Moshi and toString both use the name EMPTY.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * How the referral offer is shown; EMPTY, the default of ReferralStatusResponse, shows nothing.
 */
@JsonClass(generateAdapter = false)
enum class DisplayType(val value: String) {
    @Json(name = "EMPTY") EMPTY("EMPTY");

    override fun toString(): String = value
}
