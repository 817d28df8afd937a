/*
 * Collects unsigned bytes in an array that grows on demand, keeps the initial array's contents,
 * and returns a copy cut to the written length.
 */
package app.core

import kotlin.UByteArray

@OptIn(ExperimentalUnsignedTypes::class)
internal class ByteBufferBuilder(private var buffer: UByteArray) : PrimitiveArrayBuilder<UByteArray>() {
    private var size = buffer.size

    init {
        ensureCapacity(10)
    }

    override fun build(): UByteArray = toByteArray()

    override val position: Int get() = size
    fun writeByte(value: UByte) {
        ensureCapacity()
        val localBuffer = buffer
        val localSize = size++
        localBuffer[localSize] = value
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to the larger of the request and double the current length, so a length of 8
            // asked for 10 becomes 16.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }
    fun toByteArray(): UByteArray = buffer.copyOf(position)
}
