/*
 * Abstracts an asynchronous size lookup; getValue can only be called from a coroutine.
 */
package app.core

/**
 * Supplies a [Size2] on demand; implementations may suspend until the size is known.
 */
interface ValueSource2 {
    suspend fun getValue(): Size2
}
