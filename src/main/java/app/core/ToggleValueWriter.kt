package app.core

/**
 * JsonWriter that writes strings through [writeString] only when [enabled];
 * otherwise they are written through [writeName].
 */
internal class ToggleValueWriter(writer: JsonSink, private val enabled: Boolean) : JsonWriter(writer) {
    override fun writeString(value: String) {
        if (enabled) {
            super.writeString(value)
        } else {
            super.writeName(value)
        }
    }
}
