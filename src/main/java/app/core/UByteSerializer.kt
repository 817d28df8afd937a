/*
 * Serializes UByte as an inline value over the Byte serializer, so formats store it as one signed
 * byte.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@PublishedApi
internal object UByteSerializer : KSerializer<UByte> {
    override val descriptor: SerialDescriptor = InlinePrimitiveDescriptor(
        "kotlin.UByte",
        Byte.serializer()
    )

    /**
     * toByte keeps the bits: 200u is written as -56, and decoding -56 with toUByte gives 200u
     * back.
     */
    override fun serialize(encoder: Encoder, value: UByte) =
        encoder.encodeInline(descriptor).encodeByte(value.toByte())

    override fun deserialize(decoder: Decoder): UByte =
        decoder.decodeInline(descriptor).decodeByte().toUByte()
}
