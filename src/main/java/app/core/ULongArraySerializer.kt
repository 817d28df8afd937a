/*
 * Serializes ULongArray through kotlinx.serialization's internal primitive-array base class, which
 * can only be reached because of the file-level Suppress. Each element is written as an inline
 * element that holds the same 64 bits as a Long, and decoding appends the elements one at a time
 * to a ULongArrayBuilder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.PrimitiveArraySerializer
import kotlinx.serialization.internal.ULongArrayBuilder

@OptIn(ExperimentalUnsignedTypes::class)
internal object ULongArraySerializer : KSerializer<ULongArray>,
    kotlinx.serialization.internal.PrimitiveArraySerializer<ULong, ULongArray, ULongArrayBuilder>(ULong.serializer()) {

    override fun empty(): ULongArray = ULongArray(0)
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ULongArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeLong().toULong())
    }

    override fun ULongArray.toBuilder(): ULongArrayBuilder = ULongArrayBuilder(this)
    override fun ULongArray.collectionSize(): Int = size

    /**
     * toLong keeps all 64 bits, so ULong.MAX_VALUE is written as -1 and toULong turns it back on
     * reading.
     */
    override fun writeContent(encoder: CompositeEncoder, content: ULongArray, size: Int) {
        for (i in 0 until size) encoder.encodeInlineElement(descriptor, i).encodeLong(content[i].toLong())
    }
}
