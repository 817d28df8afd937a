/*
 * Exposes a map's entries as a mutable set view over MutableMapBacking: iteration, size, lookups,
 * removal and clearing all go straight to the backing, so changes show up in the map at once.
 * Adding entries is rejected, while bulk removal and retention check the backing's mutability and
 * then use the inherited element-by-element logic.
 */
package app.core

internal class MapEntrySetView(
    val backing: MutableMapBacking,
) : EntrySetBase() {

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<Any, Any>> {
        return backing.entriesIterator()
    }

    /**
     * Entries cannot be inserted through this view; new keys have to be put into the map itself.
     */
    override fun add(element: MutableMap.MutableEntry<Any, Any>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<MutableMap.MutableEntry<Any, Any>>): Boolean {
        throw UnsupportedOperationException()
    }

    override val size: Int
        get() = backing.size

    override fun clear() {
        backing.clear()
    }

    override fun remove(element: MutableMap.MutableEntry<Any, Any>): Boolean {
        return backing.removeEntry(element)
    }

    /**
     * The mutability check runs before the inherited loop starts removing any entry.
     */
    override fun removeAll(elements: Collection<MutableMap.MutableEntry<Any, Any>>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<Any, Any>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<Any, Any>>): Boolean {
        return backing.containsAllEntries(elements)
    }

    override fun containsEntry(element: Map.Entry<Any, Any>): Boolean {
        return backing.containsEntry(element)
    }

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }
}
