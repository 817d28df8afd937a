/*
 * Subclasses own the backing array and its fill count. The type parameter named Array is the
 * concrete array type that build hands back.
 */
package app.core

/**
 * Growable array buffer: [position] values are filled, [build] returns exactly those.
 */
abstract class ArrayBufferBuilder<Array> {
    abstract fun position(): Int

    /** Grows the buffer to hold at least [requiredCapacity] values; by default one more. */
    abstract fun ensureCapacity(requiredCapacity: Int = position() + 1)

    abstract fun build(): Array
}
