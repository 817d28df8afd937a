/*
 * Picks a read-only form by size: the shared empty list, a one-element list, or an unmodifiable
 * wrapper around an ArrayList copy.
 */
package app.core

import java.util.Collections

/**
 * A read-only snapshot of this list: later changes to the source do not show through.
 */
internal fun <T> List<T>.toImmutableList(): List<T> = when (size) {
    0 -> emptyList()
    1 -> listOf(first())
    else -> Collections.unmodifiableList(ArrayList(this))
}
