/*
 * Declares only the contract; how the default is computed is left to the implementing class.
 */
package app.core

/**
 * Read-only map that answers [getWithDefault] for absent keys from a default function; [map] is
 * the wrapped map.
 */
internal interface MapWithDefault<K, out V> : Map<K, V> {
    val map: Map<K, V>

    fun getWithDefault(key: K): V
}
