/*
 * Decodes a value from a JsonReader and encodes one into a JsonSink, both with the given Json
 * configuration and starting in object write mode. Decoding checks that the input has ended and
 * releases the input even when decoding throws.
 */
package app.core

object JsonStreamCodec {
    @JvmStatic
    fun decodeFromReader(json: Json, deserializer: DeserializationStrategy<Any?>, reader: JsonReader): Any? {
        val input: JsonReaderInput = JsonReaderFactory.createReaderWithDefaultBuffer(json, reader)
        try {
            val decoder: JsonDecoder = JsonDecoder(json, WriteMode.OBJ, input, deserializer.descriptor, null)
            val result: Any? = decoder.decodeSerializableValue(deserializer)
            input.checkEnd()
            return result
        } finally {
            input.release()
        }
    }

    @JvmStatic
    fun encodeToWriter(json: Json, writer: JsonSink, serializer: SerializationStrategy<Any?>, value: Any?) {
        // One null slot for each WriteMode entry.
        val encoder: JsonEncoder = JsonEncoder(writer, json, WriteMode.OBJ, arrayOfNulls<WriteModeEncoder>(WriteMode.entries.size))
        encoder.encodeSerializableValue(serializer, value)
    }
}
