/*
 * Helpers that copy a map into a read-only snapshot and insert an array of pairs into a mutable
 * map.
 */
package app.core

import java.util.Collections

object MapUtils {
    /**
     * A read-only copy of [map] keeping its iteration order; later changes to [map] do not show
     * through.
     */
    fun <K, V> copyOf(map: Map<K, V>): Map<K, V> = when (map.size) {
        // The size picks the form: none or one entry needs no LinkedHashMap, while larger maps are
        // copied in order and then wrapped.
        0 -> emptyMap()
        1 -> map.entries.first().let { mapOf(it.key to it.value) }
        else -> Collections.unmodifiableMap(LinkedHashMap(map))
    }

    /** Puts every pair into [map] in order; a later pair wins for a repeated key. */
    fun <K, V> putAll(map: MutableMap<in K, in V>, pairs: Array<out Pair<K, V>>) {
        for ((key, value) in pairs) map.put(key, value)
    }
}
