/*
 * Provides a mutable set backed by the keys of a MapBuilder whose values go unused. Every
 * single-element operation delegates to the map. The bulk operations run a mutability check, then
 * use the inherited AbstractSizedSet logic. build freezes the map, and only after that can the set
 * be serialized.
 */
package app.core

import java.io.NotSerializableException
import java.io.Serializable

internal class PersistentHashSet<E>(
    private val map: MapBuilder<E, Any?>
) : AbstractSizedSet<E>(), MutableSet<E>, Serializable {

    constructor() : this(
        map = MapBuilder()
    )

    constructor(capacity: Int) : this(
        map = MapBuilder(capacity)
    )

    // Only a finished set may be serialized; it is written through a proxy tagged as a set (1).
    private fun writeReplace(): Any {
        if (!map.isReady) throw NotSerializableException("The set cannot be serialized while it is being built.")
        return SetSerializationProxy(this, 1)
    }

    /**
     * Returns true only when addKey reports a non-negative result.
     */
    override fun add(element: E): Boolean =
        map.addKey(element) >= 0

    override fun addAll(elements: kotlin.collections.Collection<E>): Boolean {
        // The check runs before any element is visited, so it applies even when elements is empty.
        map.checkIsMutable()
        return super.addAll(elements)
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): Set<E> {
        map.build()
        // An empty result is replaced by the shared EMPTY instance, so building with no elements
        // added returns EMPTY rather than this set.
        return if (size > 0) this else EMPTY as Set<E>
    }

    override fun clear() {
        map.clear()
    }

    override fun contains(element: E): Boolean =
        map.containsKey(element)

    override val size: Int get() = map.size

    override fun isEmpty(): Boolean = map.isEmpty()

    override fun iterator(): MutableIterator<E> = map.keysIterator()

    override fun remove(element: E): Boolean =
        map.removeKey(element)

    override fun removeAll(elements: kotlin.collections.Collection<E>): Boolean {
        map.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: kotlin.collections.Collection<E>): Boolean {
        map.checkIsMutable()
        return super.retainAll(elements)
    }

    companion object {
        /**
         * Shared by every build that ends empty. It wraps MapBuilder.EMPTY.
         */
        private val EMPTY: PersistentHashSet<Any?> = PersistentHashSet(
            map = MapBuilder.EMPTY
        )
    }
}
