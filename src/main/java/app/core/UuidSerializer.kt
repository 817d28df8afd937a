/*
 * Serializes kotlin.uuid.Uuid as a primitive string in its standard text form and parses it back
 * on decode.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.uuid.Uuid

@Suppress("OPT_IN_USAGE")
object UuidSerializer : KSerializer<Uuid> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.uuid.Uuid", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Uuid) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Uuid {
        // Uuid.parse throws IllegalArgumentException when the decoded string is not a valid UUID,
        // so bad input fails the whole decode.
        return Uuid.parse(decoder.decodeString())
    }
}
