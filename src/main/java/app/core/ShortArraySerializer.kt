/*
 * Serializes a ShortArray as a collection of short elements on top of a generic primitive-array
 * base. The base writes the size through beginCollection and then the elements through
 * writeContent. On decode it starts from an empty array's builder, appends each element through
 * readElement and finishes with build(). ShortArraySerializer supplies only the short-specific
 * pieces: the empty array, the size, the builder and per-element reading and writing.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ShortArraySerializer : PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(
    Short.serializer()
), KSerializer<ShortArray> {
    override fun empty(): ShortArray = ShortArray(0)

    override fun ShortArray.collectionSize(): Int = this.size

    override fun ShortArray.toBuilder() = ShortArrayBuilder(this)

    /**
     * The element is appended in the order it is decoded; index is only passed on to the decoder,
     * and checkIndex is not used here.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeShortElement(descriptor, index))
    }

    override fun writeContent(encoder: CompositeEncoder, content: ShortArray, size: Int) {
        // Writes exactly size elements at indexes 0 through size - 1, e.g. size 3 writes indexes
        // 0, 1 and 2.
        for (i in 0 until size)
            encoder.encodeShortElement(descriptor, i, content[i])
    }
}

/**
 * Serializer of a primitive array (ShortArray, LongArray, ...) as a list of its elements.
 * Subclasses read and write single elements; decoding appends to a [PrimitiveArrayBuilder].
 */
@OptIn(ExperimentalSerializationApi::class)
abstract class PrimitiveArraySerializer<Element, Array, Builder : PrimitiveArrayBuilder<Array>>(
    primitiveSerializer: KSerializer<Element>
) : KSerializer<Array> {
    override val descriptor: SerialDescriptor = PrimitiveArrayDescriptor(primitiveSerializer.descriptor)

    internal abstract fun empty(): Array

    internal abstract fun Array.collectionSize(): Int

    internal abstract fun Array.toBuilder(): Builder

    internal abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean)

    /** Writes the first [size] elements of [content]. */
    internal abstract fun writeContent(encoder: CompositeEncoder, content: Array, size: Int)

    override fun serialize(encoder: Encoder, value: Array) {
        val size = value.collectionSize()
        // The size is handed to beginCollection before any element is written, so a format can
        // emit a length prefix.
        val composite = encoder.beginCollection(descriptor, size)
        writeContent(composite, value, size)
        composite.endStructure(descriptor)
    }

    /**
     * A format that gives the size up front has the elements read in order; otherwise elements
     * are read until the decoder reports the end.
     */
    override fun deserialize(decoder: Decoder): Array {
        // The builder starts from a zero-length array, so each decoded element is added through
        // append.
        val builder = empty().toBuilder()
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            val size = composite.decodeCollectionSize(descriptor)
            // When the size is known up front, capacity is requested once before the sequential
            // reads, e.g. for 1000 elements.
            builder.ensureCapacity(size)
            for (index in 0 until size) readElement(composite, index, builder, checkIndex = false)
        } else {
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                // DECODE_DONE ends the loop, so an empty collection decodes to an empty array.
                if (index == CompositeDecoder.DECODE_DONE) break
                readElement(composite, index, builder, checkIndex = true)
            }
        }
        // The structure is closed only after all elements are read, and build() runs after that.
        composite.endStructure(descriptor)
        return builder.build()
    }
}
