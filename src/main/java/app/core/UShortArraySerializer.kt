/*
 * Serializes UShortArray as a sequence of inline elements, each written and read as a Short that
 * holds the same 16 bits. It extends the library's internal primitive-array serializer, which the
 * suppressions make reachable. Decoding appends each element to a UShortArrayBuilder, and encoding
 * writes the first size elements in order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.PrimitiveArraySerializer
import kotlinx.serialization.internal.UShortArrayBuilder
import kotlin.UShortArray

@ExperimentalUnsignedTypes
internal object UShortArraySerializer : KSerializer<UShortArray>,
    kotlinx.serialization.internal.PrimitiveArraySerializer<UShort, UShortArray, UShortArrayBuilder>(UShort.serializer()) {
    public override fun empty(): UShortArray {
        // Used when decoding an empty collection; it yields a zero-length array.
        return emptyArray().asUShortArray()
    }

    public override fun readElement(decoder: CompositeDecoder, index: Int, builder: UShortArrayBuilder, checkIndex: Boolean) {
        readItem(decoder, index, builder, checkIndex)
    }

    private fun builderOf(toBuild: ShortArray): UShortArrayBuilder {
        return UShortArrayBuilder(toBuild.asUShortArray())
    }

    private fun writeItems(encoder: CompositeEncoder, content: ShortArray, size: Int) {
        // When size is 0 the range is empty and nothing is written. size must not exceed
        // content.size.
        for (i in 0..(size - 1)) {
            val elementEncoder = encoder.encodeInlineElement(descriptor, i)
            elementEncoder.encodeShort(content.get(i))
        }
    }

    private fun collectionSize(storage: ShortArray): Int {
        return storage.size
    }

    private fun emptyArray(): ShortArray {
        return ShortArray(0)
    }

    private fun readItem(decoder: CompositeDecoder, index: Int, builder: UShortArrayBuilder, checkIndex: Boolean) {
        val elementDecoder = decoder.decodeInlineElement(descriptor, index)
        // toUShort keeps the bits, so a decoded Short of -1 becomes 65535.
        val value = elementDecoder.decodeShort().toUShort()
        builder.append(value)
    }

    public override fun UShortArray.collectionSize(): Int {
        return collectionSize(asShortArray())
    }

    public override fun UShortArray.toBuilder(): UShortArrayBuilder {
        // The builder starts from this array's current contents.
        return builderOf(asShortArray())
    }

    public override fun writeContent(encoder: CompositeEncoder, obj: UShortArray, size: Int) {
        writeItems(encoder, obj.asShortArray(), size)
    }
}
