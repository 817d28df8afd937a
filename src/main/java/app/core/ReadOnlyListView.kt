/*
 * Presents a delegate list in reverse order without copying it, by passing every index through
 * ListIndexMath. get and size cover indexed access. The iterators wrap a delegate ListIterator and
 * swap its forward and backward moves. No mutating members are added, so the view stays a
 * read-only List.
 */
package app.core

/** Read-only view of [delegate] with its elements in reverse order. */
open class ReadOnlyListView<T>(private val delegate: List<T>) : AbstractList<T>() {
    override fun get(index: Int): T {
        // The index is translated against this view's size before the delegate lookup.
        return delegate.get(ListIndexMath.reversedElementIndex(this, index))
    }

    override val size: Int
        get() = delegate.size

    override fun iterator(): Iterator<T> {
        return listIterator(0)
    }

    override fun listIterator(): ListIterator<T> {
        return listIterator(0)
    }

    override fun listIterator(index: Int): ListIterator<T> {
        // Walks the delegate backwards, so forward and backward moves are swapped.
        return object : ListIterator<T> {
            /**
             * Starts the delegate iterator at the position that matches the requested start index.
             */
            val iterator: ListIterator<T> =
                delegate.listIterator(ListIndexMath.reversedPositionIndex(this@ReadOnlyListView, index))

            override fun hasNext(): Boolean {
                return iterator.hasPrevious()
            }

            override fun hasPrevious(): Boolean {
                return iterator.hasNext()
            }

            override fun next(): T {
                return iterator.previous()
            }

            override fun nextIndex(): Int {
                // Moving forward here reads the delegate backwards, so this is computed from the
                // delegate's previousIndex.
                return ListIndexMath.reversedIteratorIndex(this@ReadOnlyListView, iterator.previousIndex())
            }

            override fun previous(): T {
                return iterator.next()
            }

            override fun previousIndex(): Int {
                return ListIndexMath.reversedIteratorIndex(this@ReadOnlyListView, iterator.nextIndex())
            }
        }
    }
}
