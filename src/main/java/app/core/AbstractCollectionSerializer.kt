/*
 * Decodes a collection by filling a mutable builder and converting it to the final value, with
 * subclasses supplying how builders are made, sized, filled and built. decodeValue starts either
 * from a fresh builder or from one made out of a previous collection, so newly decoded elements
 * are appended after the existing ones. It reads elements by index when the decoder drives the
 * order, or all at once after reading the size when the decoder decodes sequentially.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

internal abstract class AbstractCollectionSerializer : KSerializer<Any> {

    override fun deserialize(decoder: Decoder): Any = decodeValue(decoder, null)

    fun decodeValue(decoder: Decoder, previous: Any?): Any {
        val builder = previous?.let { toBuilder(previous) } ?: builder()
        // Decoded indices are offset by the builder's starting size, so with a previous collection
        // of 3 elements the element at index 0 is read into position 3.
        val startIndex = builderSize(builder)
        val compositeDecoder = decoder.beginStructure(descriptor)
        if (!compositeDecoder.decodeSequentially()) {
            while (true) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // -1 is the decoder's end-of-structure signal, the only way this loop stops.
                if (index == -1) break
                readElement(
                    decoder = compositeDecoder,
                    index = startIndex + index,
                    builder = builder,
                )
            }
        } else {
            // Sequential decoding: the collection size is read up front.
            readAll(compositeDecoder, builder, startIndex, decodeSize(compositeDecoder, builder))
        }
        compositeDecoder.endStructure(descriptor)
        return build(builder)
    }

    fun decodeSize(compositeDecoder: CompositeDecoder, builder: Any): Int {
        val size = compositeDecoder.decodeCollectionSize(descriptor)
        // Storing the size before readAll lets the builder be presized for exactly the elements
        // that follow.
        setSize(builder, size)
        return size
    }

    abstract fun builder(): Any

    abstract fun builderSize(builder: Any): Int

    abstract fun setSize(builder: Any, size: Int)

    abstract fun iterator(collection: Any): Iterator<*>

    abstract fun size(builder: Any): Int

    abstract fun readAll(compositeDecoder: CompositeDecoder, builder: Any, startIndex: Int, size: Int)

    abstract fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: Any,
        checkIndex: Boolean = true,
    )

    abstract fun toBuilder(collection: Any): Any

    abstract fun build(builder: Any): Any
}
