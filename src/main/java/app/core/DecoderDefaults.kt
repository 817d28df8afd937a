/*
 * Gives fixed fallback answers for a kotlinx.serialization CompositeDecoder and a pass-through for
 * reading one serializable element.
 */
package app.core

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

object DecoderDefaults {
    /**
     * Returning false tells the caller not to read elements in plain order. It must instead loop
     * on decodeElementIndex.
     */
    fun defaultDecodeSequentially(decoder: CompositeDecoder): Boolean = false

    /**
     * Returns DECODE_DONE at once, so a loop driven by this index reads no elements.
     */
    fun defaultDecodeElementIndex(decoder: CompositeDecoder, descriptor: SerialDescriptor): Int =
        CompositeDecoder.DECODE_DONE

    /**
     * Hands every argument straight to the decoder. previousValue defaults to null when no earlier
     * value is merged.
     */
    public fun <T : Any> decodeSerializableElementDefault(
        decoder: CompositeDecoder,
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T? = null
    ): T = decoder.decodeSerializableElement(
        descriptor,
        index,
        deserializer,
        previousValue
    )
}
