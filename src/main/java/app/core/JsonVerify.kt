/*
 * Casts an encoder or decoder down to its Json variant, so serializers of Json elements can read
 * and write trees; on a mismatch, the IllegalStateException names the actual class.
 */
package app.core

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * Json element serializers only work with the Json format; any other encoder fails here.
 */
internal fun Encoder.verifyJsonEncoder(): JsonEncoder = this as? JsonEncoder
    ?: throw IllegalStateException("This serializer can be used only with Json format. Expected Encoder to be JsonEncoder, got ${this::class}")

internal fun Decoder.verifyJsonDecoder(): JsonDecoder = this as? JsonDecoder
    ?: throw IllegalStateException("This serializer can be used only with Json format. Expected Decoder to be JsonDecoder, got ${this::class}")
