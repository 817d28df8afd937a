@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import java.io.Serializable

/**
 * Internal implementation of [EnumEntries] that wraps the entries in the [entries] array.
 */
internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    /**
     * Serialization writes an EnumEntriesSerialized holding the array instead of this list.
     */
    private fun writeReplace(): Any {
        return EnumEntriesSerialized(entries)
    }

    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        // Enums have ordinal() functions returning 0..n-1 based on their appearance order in the array
        return element.ordinal in entries.indices &&
                // By contract, Enum.ordinal() is compareTo-consistent with Enum.equals(other)
                entries[element.ordinal] == element
    }

    override fun get(index: Int): T {
        // Throws for an index outside 0 until size rather than relying on the array's own
        // exception.
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun indexOf(element: T): Int =
        element.ordinal.takeIf { it in entries.indices && entries[it] == element } ?: -1

    /**
     * Each entry appears once at its ordinal, so the last index equals the first.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
