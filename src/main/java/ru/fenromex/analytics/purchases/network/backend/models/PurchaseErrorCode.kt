/*
 * Lists the backend's purchase result codes with their wire strings, and converts between text and
 * the enum in the same way as Purchase.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Locale

@JsonClass(generateAdapter = false)
enum class PurchaseErrorCode(val value: String) {
    @Json(name = "SUCCESS")
    SUCCESS("SUCCESS"),

    @Json(name = "INTERNAL_ERROR")
    INTERNALERROR("INTERNAL_ERROR"),

    @Json(name = "NOT_FOUND")
    NOTFOUND("NOT_FOUND"),

    @Json(name = "ALREADY_OWNED")
    ALREADYOWNED("ALREADY_OWNED"),

    @Json(name = "USER_NOT_FOUND")
    USERNOTFOUND("USER_NOT_FOUND");

    /**
     * Returns the underscored wire value, so INTERNALERROR prints as "INTERNAL_ERROR".
     */
    override fun toString(): String {
        return this.value
    }

    companion object {
        /**
         * Matches on the wire value and ignores case, so "not_found" gives NOTFOUND, but
         * "NOTFOUND" without the underscore finds nothing and returns null, as does null input.
         */
        fun decode(data: Any?): PurchaseErrorCode? {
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
         * Returns the underscored wire string for a PurchaseErrorCode, and null for any other
         * input.
         */
        fun encode(data: Any?): String? {
            if (data is PurchaseErrorCode) {
                return data.toString()
            }
            return null
        }
    }
}
