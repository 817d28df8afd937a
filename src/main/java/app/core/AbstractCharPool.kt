/*
 * Reuses released char arrays last-in, first-out, keeping a running total of pooled chars under
 * one lock.
 */
package app.core

/**
 * Pool of char buffers shared by readers and writers, capped at [PoolConfig.maxBytes] chars.
 */
abstract class AbstractCharPool {
    private val arrays = ArrayDeque<CharArray>()
    private var charsTotal = 0

    /**
     * A pooled array is returned when there is one, else a new one of [size] chars.
     */
    protected fun takeArray(size: Int): CharArray {
        val candidate = synchronized(this) {
            arrays.removeLastOrNull()?.also { charsTotal -= it.size }
        }
        return candidate ?: CharArray(size)
    }

    protected fun releaseArray(array: CharArray) = synchronized(this) {
        // The check uses >=, so with a cap of 100 and 60 chars pooled, a 40-char array is dropped
        // rather than kept.
        if (charsTotal + array.size >= PoolConfig.maxBytes()) return@synchronized
        charsTotal += array.size
        arrays.addLast(array)
    }
}
