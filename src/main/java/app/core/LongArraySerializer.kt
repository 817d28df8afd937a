package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object LongArraySerializer : PrimitiveArraySerializer<Long, LongArray, LongArrayBuilder>(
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
        // Appends in decode order. The index is used only for the descriptor lookup, and
        // checkIndex is ignored.
        builder.append(decoder.decodeLongElement(descriptor, index))
    }

    override fun LongArray.toBuilder() = LongArrayBuilder(this)

    /**
     * The index argument is the element count: every slot below it is written, in order from 0.
     */
    override fun writeContent(encoder: CompositeEncoder, content: LongArray, index: Int) {
        repeat(index) {
            encoder.encodeLongElement(descriptor, it, content[it])
        }
    }
}
