/*
 * Converts JsonLiteral values to and from JSON, working only with the Json format's encoder and
 * decoder. Decoding reads a whole JSON element and accepts it only if it is a literal. Encoding
 * writes the literal in the most specific primitive form its content parses to, falling back to a
 * string. The descriptor declares a string primitive kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonLiteral

@OptIn(ExperimentalSerializationApi::class)
internal object JsonLiteralSerializer : KSerializer<JsonLiteral> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): JsonLiteral {
        // Any non-Json decoder fails here with an IllegalStateException from error.
        val input =
            decoder as? JsonDecoder ?: error("This class can be loaded only by Json")

        val element = input.decodeJsonElement()
        // Objects, arrays and any other non-literal elements are rejected, and the element's text
        // is passed along for the error.
        if (element !is JsonLiteral) {
            throw jsonDecodingError(
                -1,
                "Unexpected JSON element, expected JsonLiteral, had ${element::class}",
                element.toString()
            )
        }

        return element
    }

    override fun serialize(encoder: Encoder, value: JsonLiteral) {
        val output =
            encoder as? JsonEncoder ?: error("This class can be saved only by Json")

        // Branches are tried in order, so content "1" is written as a Long before the Double check
        // is reached, while "1.5" fails both integer parses and is written as a Double.
        when {
            value.isString -> output.encodeString(value.content)
            value.inlineDescriptor != null -> output.encodeInline(value.inlineDescriptor!!)
                .encodeString(value.content)

            value.content.toLongOrNull() != null -> {
                output.encodeLong(value.content.toLongOrNull()!!)
            }

            // Values above Long.MAX_VALUE are written through the ULong inline descriptor as their
            // Long bit pattern, e.g. "18446744073709551615" becomes -1L.
            value.content.toULongOrNull() != null -> {
                output.encodeInline(ULong.serializer().descriptor)
                    .encodeLong(value.content.toULongOrNull()!!.toLong())
            }

            value.content.toDoubleOrNull() != null -> {
                output.encodeDouble(value.content.toDoubleOrNull()!!)
            }

            // Strict parsing matches only lowercase "true" or "false", so "TRUE" falls through to
            // a plain string.
            value.content.toBooleanStrictOrNull() != null -> {
                output.encodeBoolean(value.content.toBooleanStrictOrNull()!!)
            }

            else -> output.encodeString(value.content)
        }
    }
}
