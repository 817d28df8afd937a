/*
 * Implements kotlinx.serialization's StringFormat for JSON text. Decoding runs a streaming decoder
 * over a string lexer, starting in object mode, and then asks the lexer to confirm the input has
 * ended. Encoding writes into a JSON string writer and reads the text out before that writer is
 * released. The Default companion supplies a ready instance with default configuration and no
 * registered serializers.
 */
package app.core

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

public abstract class AbstractStringFormat(
    public val configuration: JsonConfiguration,
    public override val serializersModule: SerializersModule
) : StringFormat {

    internal val typeRegistry: TypeRegistry = TypeRegistry()

    public final override fun <T> decodeFromString(
        deserializer: DeserializationStrategy<T>,
        string: String
    ): T {
        val lexer = StringJsonLexer(this@AbstractStringFormat, string)
        return with(StreamingJsonDecoder(this@AbstractStringFormat, WriteMode.OBJ, lexer, deserializer.descriptor, null)) {
            val result = decodeSerializableValue(deserializer)
            // Runs only after the whole value is decoded, so the lexer checks for anything left
            // over after that value.
            lexer.expectEof()
            result
        }
    }

    public final override fun <T> encodeToString(
        serializer: SerializationStrategy<T>,
        value: T
    ): String {
        val result = JsonToStringWriter()
        return try {
            encodeByWriter(this, result, serializer, value)
            result.toString()
        } finally {
            // In a finally block so the writer is released even when encoding throws; the text was
            // already copied out by toString.
            result.release()
        }
    }

    /**
     * Instance with the default configuration and an empty serializers module.
     */
    public companion object Default : AbstractStringFormat(
        JsonConfiguration(),
        EmptySerializersModule()
    )
}
