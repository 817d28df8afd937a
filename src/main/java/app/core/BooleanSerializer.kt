/*
 * Serializes a Boolean as a primitive by passing it straight to the encoder's and decoder's
 * boolean methods, so each format writes it in its own native boolean form.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BooleanSerializer : KSerializer<Boolean> {
    /**
     * Built once and returned on every descriptor read.
     */
    private val DESCRIPTOR = PrimitiveDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN)

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun deserialize(decoder: Decoder): Boolean = decoder.decodeBoolean()

    override fun serialize(encoder: Encoder, value: Boolean) = encoder.encodeBoolean(value)
}
