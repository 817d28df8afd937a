/*
 * Base KSerializer for list-like collections. Subclasses supply descriptor and the collection and
 * builder hooks, and this class drives the encoder and decoder through one collection structure.
 * serialize writes the size first and then that many elements. deserialize handles both size-first
 * and indexed formats and converts the builder only after the structure ends.
 */
package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer of a list-like collection [Current] as a list of [element]s. Decoding fills a
 * mutable [Builder] and turns it into the collection at the end.
 */
@OptIn(ExperimentalSerializationApi::class)
abstract class ListLikeSerializer<E, Current, Builder>(
    private val element: KSerializer<E>
) : KSerializer<Current> {
    abstract fun Current.collectionIterator(): Iterator<E>

    abstract fun Current.collectionSize(): Int

    abstract fun Builder.size(): Int

    /** Makes room for [size] elements before a sequential read. */
    abstract fun Builder.reserve(size: Int)

    abstract fun Current.toBuilder(): Builder

    abstract fun Builder.toList(): Current

    abstract fun Builder.insertAt(index: Int, element: E)

    abstract fun newBuilder(): Builder

    override fun serialize(encoder: Encoder, value: Current) {
        val size = value.collectionSize()
        val composite = encoder.beginCollection(descriptor, size)
        val iterator = value.collectionIterator()
        // Takes exactly size elements from the iterator, so collectionSize and collectionIterator
        // must agree.
        for (index in 0 until size) composite.encodeSerializableElement(descriptor, index, element, iterator.next())
        composite.endStructure(descriptor)
    }

    /**
     * Elements are inserted at the index the decoder reports, after the builder's existing
     * elements when a sequential format gives the size up front.
     */
    override fun deserialize(decoder: Decoder): Current {
        val builder = newBuilder()
        // An offset for builders that start non-empty. With an empty builder it is 0, and decoded
        // indices map one to one.
        val startIndex = builder.size()
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            val size = composite.decodeCollectionSize(descriptor)
            // Reserves room for the existing elements plus the incoming ones: with a start of 0
            // and a size of 3, it reserves 3 and then fills indices 0, 1 and 2.
            builder.reserve(startIndex + size)
            for (index in 0 until size) {
                builder.insertAt(startIndex + index, composite.decodeSerializableElement(descriptor, startIndex + index, element))
            }
        } else {
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                // DECODE_DONE ends the loop, and indices arrive in whatever order the format
                // reports them.
                if (index == CompositeDecoder.DECODE_DONE) break
                builder.insertAt(startIndex + index, composite.decodeSerializableElement(descriptor, startIndex + index, element))
            }
        }
        // The composite must be closed before the builder is turned into the result.
        composite.endStructure(descriptor)
        return builder.toList()
    }
}
