/*
 * Enum of purchase stores used by RegisterPurchaseRequest. Each constant's value equals its JSON
 * name and is what toString returns.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Store(val value: String) {
    @Json(name = "Apple") Apple("Apple"),
    @Json(name = "Google") Google("Google"),
    @Json(name = "Tinkoff") Tinkoff("Tinkoff");

    override fun toString(): String = value

    companion object {
        /**
         * Any input that is not a Store yields null rather than a string.
         */
        fun encode(data: Any?): String? = (data as? Store)?.toString()
        fun decode(data: Any?): Store? = data?.let { inValue ->
            val inString = inValue.toString().lowercase()
            // A Store constant matches itself, and other input matches by case-insensitive text,
            // so "GOOGLE" gives Google. Input that matches nothing gives null.
            values().find { (it === inValue) || (it.toString().lowercase() == inString) }
        }
    }
}
