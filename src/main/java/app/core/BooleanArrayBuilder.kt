/*
 * Collects booleans in a growable array that begins with the given data, then returns a copy cut
 * to the filled length.
 */
package app.core

import kotlin.math.max
import kotlinx.serialization.ExperimentalSerializationApi

@OptIn(ExperimentalSerializationApi::class)
public class BooleanArrayBuilder(bufferWithData: BooleanArray) : PrimitiveArrayBuilder<BooleanArray>() {
    private var buffer: BooleanArray = bufferWithData

    /**
     * Appends continue after the initial data.
     */
    override var position: Int = bufferWithData.size
        private set

    init {
        // Reserve room for at least ten elements up front
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to at least double the size, so a 10-slot buffer needing 11 becomes 20.
            buffer = BooleanArray(max(requiredCapacity, buffer.size * 2)).also {
                buffer.copyInto(it)
            }
        }
    }

    fun append(value: Boolean) {
        ensureCapacity()
        buffer[position++] = value
    }

    override fun build(): BooleanArray {
        // Keeps only the filled elements and drops the spare capacity.
        return buffer.copyOf(position)
    }
}
