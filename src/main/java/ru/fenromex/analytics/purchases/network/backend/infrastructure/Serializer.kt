/*
 * Holds the shared Moshi.Builder with the UUID, byte array, URI, Kotlin reflection, BigDecimal and
 * BigInteger adapters. The moshi property builds it once, lazily, so adapters added to
 * moshiBuilder after the first use of moshi never reach it.
 */
package ru.fenromex.analytics.purchases.network.backend.infrastructure

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object Serializer {
    @JvmStatic
    val moshiBuilder: Moshi.Builder =
        Moshi.Builder()
            .add(UUIDAdapter())
            .add(ByteArrayAdapter())
            .add(URIAdapter())
            .add(KotlinJsonAdapterFactory())
            .add(BigDecimalAdapter())
            .add(BigIntegerAdapter())

    @JvmStatic
    private val lazyMoshi: Lazy<Moshi> = lazy {
        moshiBuilder.build()
    }

    @JvmStatic
    val moshi: Moshi by lazyMoshi
}
