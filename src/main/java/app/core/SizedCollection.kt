package app.core

import java.util.AbstractCollection

/**
 * Subclasses supply size; the other read operations come from AbstractCollection.
 */
abstract class SizedCollection<E> : AbstractCollection<E>(), MutableCollection<E> {
    /**
     * Returns the number of elements in this collection.
     */
    abstract override val size: Int
}
