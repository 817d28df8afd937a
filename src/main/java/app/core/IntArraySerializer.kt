/*
 * Serializes an IntArray as a collection of Int elements. Writing encodes each entry by its index.
 * Reading appends each decoded element, one by one, to an IntArrayBuilder started from an existing
 * array or an empty one.
 */
package app.core

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

internal object IntArraySerializer: PrimitiveArraySerializer<Int, IntArray, IntArrayBuilder>(Int.serializer()) {

    override fun IntArray.collectionSize(): Int {
        return size
    }

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: IntArrayBuilder,
        checkIndex: Boolean
    ) {
        builder.append((decoder.decodeIntElement(descriptor, index)))
    }

    override fun IntArray.toBuilder(): IntArrayBuilder {
        return IntArrayBuilder(this)
    }

    override fun empty(): IntArray { return IntArray(0) }

    override fun writeContent(encoder: CompositeEncoder, content: IntArray, size: Int) {
        // Writes only indices 0 until size, so a size below the array length writes just that
        // leading part.
        for (i in 0 until size)
            encoder.encodeIntElement(descriptor, i, content[i])
    }
}
