/*
 * Builds read-only maps for the DI graph. put checks for duplicates before inserting, and build
 * copies the entries, so each built map is a fixed snapshot.
 */
package app.core

import java.util.Collections

/**
 * Read-only maps for the DI graph: of() is the empty map, the builder keeps insertion order and
 * rejects a key given twice. ImmutableMap.java, a protobuf map copy of the same name, has no
 * callers and stays out of the build.
 */
object ImmutableMap {
    @JvmStatic
    fun <K, V> of(): Map<K, V> = Collections.emptyMap()

    @JvmStatic
    fun <K, V> builderWithExpectedSize(expectedSize: Int): Builder<K, V> = Builder(expectedSize)

    class Builder<K, V>(expectedSize: Int) {
        // Sized so that expectedSize entries fit under the 0.75 load factor without a resize, and
        // never below 16; 30 gives 30*4/3+1 = 41.
        private val entries = LinkedHashMap<K, V>(maxOf(16, expectedSize * 4 / 3 + 1))

        fun put(key: K, value: V): Builder<K, V> {
            // A duplicate key throws IllegalArgumentException instead of replacing the first
            // value.
            require(!entries.containsKey(key)) { "Multiple entries with same key: $key" }
            entries[key] = value
            return this
        }

        // Copies before wrapping, so a put after build() does not change a map that was already
        // built.
        fun build(): Map<K, V> = Collections.unmodifiableMap(LinkedHashMap(entries))
    }
}
