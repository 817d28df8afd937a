/*
 * Writes kotlin.time.Duration as an ISO-8601 string and reads it back with Duration.parse. For
 * example, 90 seconds is written as PT1M30S and parses back to the same value.
 */
package app.core

import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalTime::class)
object DurationSerializer : KSerializer<Duration> {
    override val descriptor = PrimitiveSerialDescriptor("kotlin.time.Duration", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeDuration(value)

    override fun deserialize(decoder: Decoder): Duration = decoder.decodeDuration()

    private fun Encoder.encodeDuration(value: Duration) = encodeString(value.toIsoString())

    /**
     * Duration.parse throws IllegalArgumentException on text it cannot read, so malformed input
     * makes decoding fail.
     */
    private fun Decoder.decodeDuration(): Duration = Duration.parse(decodeString())
}
