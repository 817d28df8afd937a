/*
 * Maps JSON string values to BigDecimal and back for Moshi, which Serializer registers.
 */
package ru.fenromex.analytics.purchases.network.backend.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class BigDecimalAdapter {
    @FromJson
    fun fromJson(value: String): BigDecimal {
        return BigDecimal(value)
    }

    @ToJson
    fun toJson(value: BigDecimal): String {
        // Plain notation avoids exponent form, so 1E+3 is written as "1000".
        return value.toPlainString()
    }
}
