package app.core

import app.core.bf4
import app.core.ij7
import app.core.jq3
import app.core.vz4

class HashMapSerializer<K, V>(
    kSerializer: bf4<K>,
    vSerializer: bf4<V>,
) : vz4<K, V, Map<K, V>, HashMap<K, V>>(kSerializer, vSerializer) {
    override val descriptor: ij7 =
        jq3(kSerializer.descriptor, vSerializer.descriptor)

    override fun a(): HashMap<K, V> = HashMap()

    // Each entry takes a key slot and a value slot
    override fun HashMap<K, V>.b(): Int = size * 2

    // A HashMap needs no capacity check
    override fun HashMap<K, V>.c(size: Int) {}

    override fun Map<K, V>.d(): Iterator<Map.Entry<K, V>> = entries.iterator()

    override fun Map<K, V>.e(): Int = size

    /**
     * A HashMap input is returned as is, not copied; any other map is copied into a new HashMap.
     */
    override fun Map<K, V>.k(): HashMap<K, V> = this as? HashMap<K, V> ?: HashMap(this)

    override fun HashMap<K, V>.l(): Map<K, V> = this
}
