/*
 * Caches serializers per class, then per list of type arguments, calling compute only when a pair
 * is missing. Failures are kept as Result values too, so a failing lookup returns the stored
 * failure.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

internal class SerializerCache(private val compute: (key: KClass<*>, types: List<KType>) -> KSerializer<*>) : SerializerLookup {
    private val cache: ConcurrentHashMap<Class<*>, TypeSerializerCache> = ConcurrentHashMap()
    override fun serializer(key: KClass<*>, types: List<KType>): Result<KSerializer<*>> {
        val justType = key.java
        val typeCache = cache.getOrPut(justType) { TypeSerializerCache() }
        // Type lists are wrapped before use as map keys.
        val wrappedTypes = types.map { KTypeWrapper(it) }
        val result = typeCache.map.getOrPut(wrappedTypes) { runCatching {
            compute(key, types)
        } }
        return result
    }
}
