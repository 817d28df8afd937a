/*
 * Helpers for creating maps: singleton maps, a hash-map capacity calculation, wrappers around the
 * standard library's internal MapBuilder and a sorted map. The suppression lets this file use
 * MapBuilder, which is internal to the Kotlin standard library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import java.util.Collections
import kotlin.collections.builders.MapBuilder
import java.util.SortedMap
import java.util.TreeMap

fun singletonMapOf(p: Pair<*, *>): Map<*, *> { return Collections.singletonMap(p.first, p.second) }
/**
 * first() throws NoSuchElementException on an empty map.
 */
fun firstEntryAsMap(map: Map<*, *>): Map<*, *> { return Collections.singletonMap(map.entries.first().key, map.entries.first().value) }
/**
 * A negative size is returned unchanged. 2 gives 3, 12 gives 12/0.75+1 = 17, and any size at or
 * above 2^30 gives Int.MAX_VALUE.
 */
fun mapCapacity(expectedSize: Int): Int { if (expectedSize < 0) return expectedSize; return if (expectedSize < 3) expectedSize + 1 else if (expectedSize < 1073741824) ((expectedSize / 0.75f) + 1.0f).toInt() else Int.MAX_VALUE }
fun <K, V> mapBuilder(): Map<K, V> { return MapBuilder<K, V>() }
fun <K, V> mapBuilderWithCapacity(capacity: Int): Map<K, V> { return MapBuilder<K, V>(capacity) }
/**
 * The argument must be a map from mapBuilder or mapBuilderWithCapacity, or the cast throws
 * ClassCastException.
 */
fun buildMap(builder: Map<*, *>): Map<*, *> { return (builder as MapBuilder<*, *>).build() }
/**
 * The TreeMap has no comparator, so it orders keys by their natural order.
 */
fun <K, V> sortedMapOf(vararg pairs: Pair<K, V>): SortedMap<K, V> { val map = TreeMap<K, V>(); MapUtils.putAll(map, pairs); return map }
