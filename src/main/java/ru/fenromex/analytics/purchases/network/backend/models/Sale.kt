/*
 * Enum of sale levels whose text value equals its JSON name, with companion helpers that convert
 * arbitrary values to and from that text.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Sale(val value: String) {
    @Json(name = "Empty") Empty("Empty"),
    @Json(name = "Medium") Medium("Medium"),
    @Json(name = "Super") Super("Super");

    override fun toString(): String = value

    companion object {
        /**
         * Any input that is not a Sale encodes to null.
         */
        fun encode(data: Any?): String? = (data as? Sale)?.toString()
        fun decode(data: Any?): Sale? = data?.let { inValue ->
            val inString = inValue.toString().lowercase()
            // Matches by identity or by case-insensitive text, so "medium" gives Medium. Null or
            // unknown input gives null.
            values().find { (it === inValue) || (it.toString().lowercase() == inString) }
        }
    }
}
