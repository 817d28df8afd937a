/*
 * The default argument asks for room for exactly one more value, which is the next write at
 * position.
 */
package app.core

/**
 * Growable buffer behind a primitive array being decoded: values are appended at [position] and
 * [build] returns exactly the filled part.
 */
abstract class PrimitiveArrayBuilder<Array> {
    abstract val position: Int

    /** Grows the buffer to hold at least [requiredCapacity] values; by default one more. */
    abstract fun ensureCapacity(requiredCapacity: Int = position + 1)

    abstract fun build(): Array
}
