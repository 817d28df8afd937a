/*
 * Reads and writes a JsonObject by handing its entries to a map serializer with String keys and
 * JsonElement values. It exposes its own descriptor, which copies the map descriptor's shape under
 * a JsonObject serial name. Each direction first calls the verify check on the encoder or decoder,
 * then does the map step.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Kotlin serializer for JsonObject.
 */
public object JsonObjectSerializer : KSerializer<JsonObject> {

    private object JsonObjectDescriptor : SerialDescriptor {
        private val mapDescriptor = MapSerializer(String.serializer(), JsonElement.serializer()).descriptor
        /**
         * Only the serial name differs from the map descriptor; every other property is forwarded.
         */
        override val serialName = "kotlinx.serialization.json.JsonObject"
        override val isNullable: Boolean get() = mapDescriptor.isNullable
        override val isInline: Boolean get() = mapDescriptor.isInline
        override val elementsCount: Int get() = mapDescriptor.elementsCount
        override val kind: SerialKind get() = mapDescriptor.kind
        override val annotations: List<Annotation> get() = mapDescriptor.annotations
        override fun getElementName(index: Int): String = mapDescriptor.getElementName(index)
        override fun getElementIndex(name: String): Int = mapDescriptor.getElementIndex(name)
        override fun getElementAnnotations(index: Int): List<Annotation> = mapDescriptor.getElementAnnotations(index)
        override fun getElementDescriptor(index: Int): SerialDescriptor = mapDescriptor.getElementDescriptor(index)
        override fun isElementOptional(index: Int): Boolean = mapDescriptor.isElementOptional(index)
    }

    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun serialize(encoder: Encoder, value: JsonObject) {
        encoder.verifyJsonEncoder()
        // JsonObject implements Map<String, JsonElement>, so it goes to the map serializer
        // unchanged.
        MapSerializer(String.serializer(), JsonElement.serializer()).serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): JsonObject {
        decoder.verifyJsonDecoder()
        // The map serializer yields a plain Map, so the result is wrapped back into a JsonObject.
        return JsonObject(MapSerializer(String.serializer(), JsonElement.serializer()).deserialize(decoder))
    }
}
