/*
 * Decodes a failed response's error body into T with a freshly built Moshi. The body is consumed,
 * and a missing body yields null.
 */
package ru.fenromex.analytics.purchases.network.backend.infrastructure

import com.squareup.moshi.Moshi
import retrofit2.Response

inline fun <reified T: Any> Response<*>.getErrorResponse(serializerBuilder: Moshi.Builder = Serializer.moshiBuilder) : T? {
    val moshi = serializerBuilder.build()
    val jsonAdapter = moshi.adapter(T::class.java)
    return errorBody()?.string()?.let { jsonAdapter.fromJson(it) }
}
