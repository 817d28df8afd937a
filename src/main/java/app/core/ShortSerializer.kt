/*
 * Serializes Kotlin Short values as a primitive SHORT, passing each value straight to the encoder
 * or decoder. The file-level suppression lets it use the library's internal
 * PrimitiveSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

object ShortSerializer : KSerializer<Short> {
    /**
     * Formats read the SHORT kind from this descriptor to choose how to encode the value.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Short", PrimitiveKind.SHORT)

    override fun deserialize(decoder: Decoder): Short =
        decoder.decodeShort()

    override fun serialize(encoder: Encoder, value: Short) =
        encoder.encodeShort(value)
}
