/*
 * Serializes Double values as the primitive DOUBLE kind named kotlin.Double, passing each value
 * straight to the encoder or decoder without conversion.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder as Decoder2
import kotlinx.serialization.encoding.Encoder as Encoder2

object DoubleSerializer : KSerializer<Double> {
    override val descriptor: SerialDescriptor =
        PrimitiveDescriptor("kotlin.Double", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder2): Double {
        return decoder.decodeDouble()
    }

    override fun serialize(encoder: Encoder2, value: Double) {
        encoder.encodeDouble(value)
    }
}
