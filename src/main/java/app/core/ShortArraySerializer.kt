package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Delegates array framing to PrimitiveArraySerializer and only supplies the Short element reads
 * and writes.
 */
object ShortArraySerializer : PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(
    Short.serializer()
), KSerializer<ShortArray> {
    override fun empty(): ShortArray = ShortArray(0)

    override fun ShortArray.collectionSize(): Int = this.size

    override fun ShortArray.toBuilder() = ShortArrayBuilder(this)

    /**
     * Elements are appended in decode order; the index is passed to the decoder, and checkIndex is
     * not used here.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeShortElement(descriptor, index))
    }

    /**
     * Writes only the first size elements, which may be fewer than content.size.
     */
    override fun writeContent(encoder: CompositeEncoder, content: ShortArray, size: Int) {
        for (i in 0 until size)
            encoder.encodeShortElement(descriptor, i, content[i])
    }
}
