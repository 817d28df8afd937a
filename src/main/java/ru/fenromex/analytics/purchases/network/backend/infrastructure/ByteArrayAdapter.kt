/*
 * Converts between JSON strings and byte arrays using the raw UTF-8 bytes of the text.
 */
package ru.fenromex.analytics.purchases.network.backend.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ByteArrayAdapter {
    @FromJson
    fun fromJson(data: String): ByteArray {
        return data.toByteArray(Charsets.UTF_8)
    }

    @ToJson
    fun toJson(data: ByteArray): String {
        return String(data, Charsets.UTF_8)
    }
}
