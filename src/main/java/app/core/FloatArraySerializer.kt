/*
 * Serializes FloatArray by plugging float-specific reads and writes into kotlinx.serialization's
 * internal PrimitiveArraySerializer, which runs the loop over the elements; the file-level
 * suppression is what allows access to those internal types. Decoding appends each float to a
 * FloatArrayBuilder, and encoding writes the first size elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.FloatArrayBuilder
import kotlinx.serialization.internal.PrimitiveArraySerializer

/**
 * The default serializer for primitive float arrays
 * [FloatArray].
 */
internal object FloatArraySerializer : KSerializer<FloatArray>,
    kotlinx.serialization.internal.PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(Float.Companion.serializer()) {
    override fun FloatArray.collectionSize(): Int = size

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: FloatArrayBuilder,
        checkIndex: Boolean,
    ) {
        // The index is used only to read from the decoder, and checkIndex is ignored, so elements
        // are appended in the order they arrive.
        builder.append(decoder.decodeFloatElement(descriptor, index))
    }

    override fun FloatArray.toBuilder(): FloatArrayBuilder = FloatArrayBuilder(this)

    override fun empty(): FloatArray = FloatArray(0)

    override fun writeContent(
        encoder: CompositeEncoder,
        content: FloatArray,
        size: Int,
    ) {
        for (i in 0..<size) encoder.encodeFloatElement(descriptor, i, content[i])
    }
}
