package app.core

/**
 * Reads and writes a Double directly as a primitive, with no wrapping.
 */
object DoubleSerializer : KSerializer<Double> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Double", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder2): Double {
        return decoder.decodeDouble()
    }

    override fun serialize(encoder: Encoder2, value: Double) {
        encoder.encodeDouble(value)
    }
}
