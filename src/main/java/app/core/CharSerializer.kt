/*
 * Serializes a Char as a primitive CHAR value with the serial name kotlin.Char, passing it
 * directly to the encoder's and decoder's char methods.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CharSerializer : KSerializer<Char> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Char", PrimitiveKind.CHAR)

    override fun deserialize(decoder: Decoder): Char {
        return decoder.decodeChar()
    }

    override fun serialize(encoder: Encoder, value: Char) {
        encoder.encodeChar(value)
    }
}
