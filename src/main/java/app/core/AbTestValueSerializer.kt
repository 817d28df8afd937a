/*
 * Reads and writes a nullable text value, taking a JSON string or number and turning blank text
 * into null.
 */
package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

@OptIn(ExperimentalSerializationApi::class)
object AbTestValueSerializer : KSerializer<String?> {
    /**
     * The A/B test value of a store item, read as text whether the server sends a string or a
     * number; null, a missing value or a blank string mean the item belongs to no test.
     */
    override val descriptor = PrimitiveSerialDescriptor("AbTestValue", PrimitiveKind.STRING).nullable
    override fun serialize(encoder: Encoder, value: String?) {
        if (value == null) encoder.encodeNull() else encoder.encodeString(value)
    }
    override fun deserialize(decoder: Decoder): String? {
        // A null token ends here with null, before any element is read.
        if (!decoder.decodeNotNullMark()) return decoder.decodeNull()
        // JsonPrimitive.content gives a number's text, so 5 and "5" both read as "5"; an object or
        // array gives null.
        val text = if (decoder is JsonDecoder) {
            (decoder.decodeJsonElement() as? JsonPrimitive)?.content
        } else {
            decoder.decodeString()
        }
        // Both "" and " " become null.
        return text?.takeIf { it.isNotBlank() }
    }
}
