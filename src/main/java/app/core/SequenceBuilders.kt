/*
 * Thin wrappers over Kotlin's iterator builder; each sequence iteration reruns block afresh.
 */
package app.core

fun <T> buildIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> = iterator(block)
fun <T> buildSequence(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> =
    Sequence { buildIterator(block) }
