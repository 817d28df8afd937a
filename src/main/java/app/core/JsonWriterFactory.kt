/*
 * Chooses an indented writer when the format has prettyPrint enabled, otherwise a compact
 * JsonWriter.
 */
package app.core

internal object JsonWriterFactory {
    fun createWriter(sb: JsonSink, json: AbstractStringFormat): JsonWriter {
        return if (json.configuration.prettyPrint) {
            IndentedJsonWriter(sb, json)
        } else {
            JsonWriter(sb)
        }
    }
}
