/*
 * Wraps a sequence lazily, pulling one source item at a time and handing it out while the
 * predicate holds. The iterator keeps state as -1 for not yet computed, 1 for an item ready and 0
 * for finished, so hasNext can be called repeatedly without consuming items.
 */
package app.core

class FilteringSequence<T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private val sourceIterator = sequence.iterator()
        private var nextItem: T? = null
        private var state = -1

        // Ends the sequence at the first item that fails the predicate.
        private fun computeNext() {
            if (sourceIterator.hasNext()) {
                val item = sourceIterator.next()
                if (predicate(item)) {
                    state = 1
                    nextItem = item
                    return
                }
            }
            state = 0
        }

        override fun hasNext(): Boolean {
            if (state == -1) {
                computeNext()
            }
            return state == 1
        }

        override fun next(): T {
            if (state == -1) {
                computeNext()
            }
            if (state == 0) {
                throw NoSuchElementException()
            }
            @Suppress("UNCHECKED_CAST")
            val result = nextItem as T
            nextItem = null
            // Reset to -1 so the following hasNext or next pulls a fresh source item; once state
            // is 0 it stays there.
            state = -1
            return result
        }
    }
}
