/*
 * Presents a BackingMap's keys as a live mutable set. Size, lookup and iteration read the map
 * directly and removals go to it, while adds are rejected because a key alone carries no value.
 */
package app.core

internal class MapKeySet<E> internal constructor(
    @JvmField val backing: BackingMap<E, *>
) : AbstractSizedSet<E>(), MutableSet<E> {
    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun contains(element: E): Boolean = backing.containsKey(element)

    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    override fun add(element: E): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<E>): Boolean = throw UnsupportedOperationException()

    override fun remove(element: E): Boolean = backing.removeKey(element)

    /**
     * The mutability check runs before the inherited iteration, so it applies even when no element
     * would be removed.
     */
    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun clear() {
        backing.clear()
    }
}
