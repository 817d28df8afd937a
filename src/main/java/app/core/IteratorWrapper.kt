/*
 * Both calls pass straight to source, so exhaustion and the exceptions it throws are the source's
 * own.
 */
package app.core

/**
 * Read-only view of [source]: it forwards hasNext and next, so callers cannot remove elements.
 */
internal class IteratorWrapper(private val source: Iterator<Any?>) : Iterator<Any?> {
    override fun hasNext(): Boolean = source.hasNext()

    override fun next(): Any? = source.next()
}
