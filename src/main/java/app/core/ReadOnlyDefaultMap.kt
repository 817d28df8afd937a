/*
 * Wraps a map so that lookups can fall back to a computed value, while every standard map member,
 * equality and hash code simply forward to the wrapped map.
 */
package app.core

internal class ReadOnlyDefaultMap<K, V>(
    override val map: Map<K, V>,
    private val default: (K) -> V,
) : MapWithDefault<K, V> {
    override val entries: Set<Map.Entry<K, V>>
        get() = map.entries
    override val keys: Set<K>
        get() = map.keys
    override val size: Int
        get() = map.size
    override val values: Collection<V>
        get() = map.values

    override fun containsKey(key: K): Boolean = map.containsKey(key)

    override fun containsValue(value: V): Boolean = map.containsValue(value)

    override fun equals(other: Any?): Boolean = map.equals(other)

    override fun get(key: K): V? = map[key]

    override fun hashCode(): Int = map.hashCode()

    override fun isEmpty(): Boolean = map.isEmpty()

    override fun getWithDefault(key: K): V {
        val value = map[key]
        // A key stored with a null value returns null without calling default; only an absent key
        // triggers it. The fallback is computed afresh on each call and never stored.
        return if (value == null && !map.containsKey(key)) {
            default(key)
        } else {
            @Suppress("UNCHECKED_CAST")
            value as V
        }
    }

    override fun toString(): String = map.toString()
}
