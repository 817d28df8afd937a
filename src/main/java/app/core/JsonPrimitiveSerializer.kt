/*
 * Reads and writes JsonPrimitive values, and works only with a JSON format. The file-level
 * suppression lets it call library members that are otherwise not visible. Decoding reads a whole
 * JSON element and checks its type. Encoding splits JSON null from literal values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder as Decoder2
import kotlinx.serialization.encoding.Encoder as Encoder2
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonPrimitive

@OptIn(InternalSerializationApi::class)
object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {
    override val descriptor: SerialDescriptor = buildSerialDescriptor(
        "kotlinx.serialization.json.JsonPrimitive",
        PrimitiveKind.STRING,
    )

    override fun deserialize(decoder: Decoder2): JsonPrimitive {
        // Decodes the full element first, then rejects objects and arrays with an error that names
        // the element's class.
        val element = asJsonDecoder(decoder).decodeJsonElement()
        if (element !is JsonPrimitive) throw jsonDecodingException(-1, "Unexpected JSON element, expected JsonPrimitive, had ${element::class}", element.toString())
        return element
    }

    override fun serialize(encoder: Encoder2, value: JsonPrimitive) {
        // The result is unused. The call fails early when the encoder is not a JSON encoder.
        asJsonEncoder(encoder)
        if (value is JsonNull) {
            encoder.encodeSerializableValue(JsonNullSerializer, JsonNull)
        } else {
            // Every non-null primitive goes through the literal serializer after a cast to
            // JsonLiteral.
            encoder.encodeSerializableValue(JsonLiteralSerializer, value as JsonLiteral)
        }
    }
}
