/*
 * Serializes UIntValue as an inline Int under the serial name kotlin.UInt.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object UIntSerializer : KSerializer<UIntValue> {
    override val descriptor: SerialDescriptor =
        serialDescriptor("kotlin.UInt", Int.serializer())
    override fun serialize(encoder: Encoder, value: UIntValue) =
        encoder.encodeInline(descriptor).encodeInt(value.toInt())

    override fun deserialize(decoder: Decoder): UIntValue =
        UIntValue(decoder.decodeInline(descriptor).decodeInt())
}
