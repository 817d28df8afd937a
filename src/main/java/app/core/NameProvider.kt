/*
 * Every pushName must be matched by one popName, in reverse order, so that the stack mirrors the
 * nesting; subclasses only choose each name through elementTag.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Keeps the stack of names (tags) of the elements being encoded or decoded, outermost first.
 * Subclasses say which name an element of a descriptor gets.
 */
abstract class NameProvider<Tag : Any> {
    private val names = ArrayList<Tag>()

    abstract fun SerialDescriptor.elementTag(index: Int): Tag

    /** Name of the element in progress, or null at the root. */
    fun currentNameOrNull(): Tag? = names.lastOrNull()

    /** The names from the root to the current element; a live view, not a copy. */
    fun nameStack(): List<Tag> = names

    /** Enters element [index] of [descriptor]. */
    fun pushName(descriptor: SerialDescriptor, index: Int) {
        // Example: entering element 0, named a, and then element 2, named c, gives the stack [a,
        // c]; currentNameOrNull is then c, and popName returns c.
        names.add(descriptor.elementTag(index))
    }

    /** Leaves the current element and returns its name. */
    fun popName(): Tag {
        if (names.isEmpty()) throw IllegalStateException("No tag in stack for requested element")
        return names.removeAt(names.lastIndex)
    }
}
