/*
 * Lazily flattens a sequence. Each source item goes through transformer, then iteratorSelector
 * turns the result into an inner iterator, and that iterator's elements are yielded in order, with
 * empty ones skipped. hasNext and advance get the next element ready, and next consumes it, so
 * hasNext can be called any number of times between calls to next.
 */
package app.core

class TransformingSequence<T, R, E>(
    private val source: Sequence<T>,
    private val transformer: (T) -> R,
    private val iteratorSelector: (R) -> Iterator<E>,
) : Sequence<E> {
    override fun iterator(): Iterator<E> =
        object : Iterator<E> {
            private val sourceIterator: Iterator<T> = source.iterator()
            private var currentIterator: Iterator<E>? = null
            // State 1 means an element is ready. next resets the state to 0, so the next hasNext
            // checks the current inner iterator again before it reads more source items.
            private var state = 0 // 0 none, 1 loaded, 2 done

            // Moves to the next non-empty inner iterator, if any.
            private fun advance(): Boolean {
                return if (
                    currentIterator?.hasNext() == true
                ) {
                    state = 1
                    true
                } else {
                    while (true) {
                        if (sourceIterator.hasNext()) {
                            val source = sourceIterator.next()
                            val target = transformer(source)
                            val iterator = iteratorSelector(target)
                            // For example, if three source items give inner iterators with 0, 2
                            // and 0 elements, the sequence yields exactly 2 elements.
                            if (iterator.hasNext()) {
                                currentIterator = iterator
                                state = 1
                                return true
                            } else {
                                continue
                            }
                        } else {
                            // Once the state is done, hasNext returns false and the source is
                            // never read again.
                            state = 2
                            currentIterator = null
                            return false
                        }
                    }
                    false
                }
            }

            override fun hasNext(): Boolean {
                return when (state) {
                    1 -> true
                    2 -> false
                    else -> advance()
                }
            }

            override fun next(): E {
                if (state == 2) {
                    throw NoSuchElementException()
                } else if (state == 0 /*none*/ && !advance()) {
                    throw NoSuchElementException()
                }
                state = 0
                return currentIterator!!.next()
            }
        }
}
