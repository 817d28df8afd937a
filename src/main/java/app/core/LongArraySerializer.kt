/*
 * Serializes a LongArray as a sequence of Long elements, and decodes it by appending each element
 * to a LongArrayBuilder. The builder holds the partly decoded array; build trims it to the count
 * actually appended. Decoding starts from either empty() or an existing array turned into a
 * builder, and the builder's values are kept ahead of anything appended.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

internal object LongArraySerializer : PrimitiveArraySerializer<Long, LongArray, LongArrayBuilder>(
    Long.serializer()
), KSerializer<LongArray> {
    override fun LongArray.collectionSize() = size

    override fun empty() = LongArray(0)

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: LongArrayBuilder,
        checkIndex: Boolean
    ) {
        // Elements are appended in the order they arrive, so index only selects the element to
        // decode and is not used as a position in the builder.
        builder.append(decoder.decodeLongElement(descriptor, index))
    }

    override fun LongArray.toBuilder() = LongArrayBuilder(this)

    /**
     * Here index is the element count: it writes elements 0 until index-1.
     */
    override fun writeContent(encoder: CompositeEncoder, content: LongArray, index: Int) {
        repeat(index) {
            encoder.encodeLongElement(descriptor, it, content[it])
        }
    }
}

/**
 * Growable LongArray for decoding: appends after the values passed in.
 */
internal class LongArrayBuilder(bufferWithData: LongArray) : PrimitiveArrayBuilder<LongArray>() {
    /**
     * Capacity may exceed position; slots at position and beyond hold no decoded data.
     */
    private var buffer: LongArray = bufferWithData

    override var position: Int = bufferWithData.size
        private set

    init {
        // Ensures at least 10 slots: a size-0 or size-3 buffer becomes 10, a size-8 buffer becomes
        // 16 because doubling wins, and a size-20 buffer is left as is.
        ensureCapacity(10)
    }

    /** Grows to at least double the current size, so appends copy rarely. */
    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    fun append(c: Long) {
        ensureCapacity()
        buffer[position++] = c
    }

    /**
     * Trims the spare capacity so the result has exactly position elements.
     */
    override fun build(): LongArray = buffer.copyOf(position)
}
