/*
 * Lists the purchase kinds, each tied to its wire string, and converts between that string and the
 * enum for Moshi and for callers.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Locale

@JsonClass(generateAdapter = false)
enum class Purchase(val value: String) {
    @Json(name = "Free")
    Free("Free"),

    @Json(name = "Trial")
    Trial("Trial"),

    @Json(name = "MonthSubscription")
    MonthSubscription("MonthSubscription"),

    @Json(name = "YearSubscription")
    YearSubscription("YearSubscription"),

    @Json(name = "Lifetime")
    Lifetime("Lifetime"),

    @Json(name = "Pro")
    Pro("Pro");

    /**
     * Returns the wire string rather than the constant name, and decode and encode both rely on
     * this.
     */
    override fun toString(): String {
        return this.value
    }

    companion object {
        /**
         * Returns the matching constant for a constant itself or for any object whose text equals
         * a wire string regardless of case, so "monthsubscription" gives MonthSubscription; null
         * or no match gives null.
         */
        fun decode(data: Any?): Purchase? {
            if (data != null) {
                val dataStr = data.toString().lowercase(Locale.ROOT)
                for (item in values()) {
                    if (data === item || dataStr == item.toString().lowercase(Locale.ROOT)) {
                        return item
                    }
                }
            }

            return null
        }

        /**
         * Gives the wire string only for a Purchase, and null for anything else, including null.
         */
        fun encode(data: Any?): String? {
            if (data is Purchase) {
                return data.toString()
            }
            return null
        }
    }
}
