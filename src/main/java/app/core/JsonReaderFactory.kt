package app.core

/**
 * Creates a streaming decoder over [reader]; the configuration flag selects the array-based variant.
 */
public fun createReader(json: JsonFormat, reader: JsonReader, buffer: CharArray = CharsPool.obtain()): StreamingJsonDecoder {
    // When no buffer is passed, a new one is obtained from CharsPool on every call.
    return if (!json.configuration.useArrayDecoder) {
        StreamingJsonDecoder(reader, buffer)
    } else {
        ArrayStreamingJsonDecoder(reader, buffer)
    }
}
