/*
 * Serializes UIntArray by extending the library's internal PrimitiveArraySerializer, reached
 * through the suppressed visibility errors above. Each element is written as a signed Int and read
 * back with toUInt, keeping its bits: 4294967295u is encoded as -1 and decoded as 4294967295u.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.PrimitiveArraySerializer
import kotlinx.serialization.internal.UIntArrayBuilder

@OptIn(ExperimentalSerializationApi::class, ExperimentalUnsignedTypes::class)
internal object UIntArraySerializer : KSerializer<UIntArray>,
    kotlinx.serialization.internal.PrimitiveArraySerializer<UInt, UIntArray, UIntArrayBuilder>(UInt.serializer()) {
    override fun UIntArray.collectionSize() = size

    override fun empty() = UIntArray(0)

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: UIntArrayBuilder,
        checkIndex: Boolean,
    ) {
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeInt().toUInt())
    }

    /**
     * Decoding into an existing array starts from a builder seeded with its contents, to which new
     * elements are appended.
     */
    override fun UIntArray.toBuilder() = UIntArrayBuilder(this)

    override fun writeContent(
        encoder: CompositeEncoder,
        content: UIntArray,
        size: Int,
    ) {
        // Writes the first size elements in index order; readElement appends them in that same
        // order when decoding.
        repeat(size) {
            encoder.encodeInlineElement(descriptor, it).encodeInt(content[it].toInt())
        }
    }
}
