/*
 * Collects doubles into a growable array that starts holding the given data, then returns a copy
 * trimmed to the filled length when built.
 */
package app.core

class DoubleBufferBuilder(bufferWithData: DoubleArray) : ArrayBufferBuilder<DoubleArray>() {
    private var buffer: DoubleArray
    private var size: Int

    init {
        buffer = bufferWithData
        size = bufferWithData.size
        ensureCapacity(10)
    }

    // Grows the buffer to at least twice its current size.
    override fun ensureCapacity(requiredCapacity: Int) {
        val currentSize = buffer.size
        if (currentSize < requiredCapacity) {
            // Growth takes the larger of the request and double the size: with 3 elements, a need
            // for 10 gives 10; with 8 elements, it gives 16.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(currentSize * 2))
        }
    }

    override fun position(): Int = size

    fun append(value: Double) {
        ensureCapacity()
        val position = position()
        size = position + 1
        buffer[position] = value
    }

    override fun build(): DoubleArray {
        return buffer.copyOf(position())
    }
}
