/*
 * Lazy sequence that starts from getInitialValue, feeds each item to getNextValue and ends at the
 * first null; each new iterator starts over from the initial value.
 */
package app.core

class GeneratorSequence<T : Any>(
    private val getInitialValue: () -> T?,
    private val getNextValue: (T) -> T?
) : Sequence<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        // -2 means nothing computed yet, -1 means the last item was consumed, 0 means the sequence
        // ended, and 1 means an item is ready.
        private var nextState = -2
        private var nextItem: T? = null

        private fun calcNext() {
            nextItem = if (nextState == -2) getInitialValue() else getNextValue(nextItem!!)
            nextState = if (nextItem == null) 0 else 1
        }

        override fun hasNext(): Boolean {
            if (nextState < 0) calcNext()
            return nextState == 1
        }

        override fun next(): T {
            if (nextState < 0) calcNext()
            if (nextState == 0) throw NoSuchElementException()
            val result = nextItem as T
            nextState = -1
            return result
        }
    }
}
