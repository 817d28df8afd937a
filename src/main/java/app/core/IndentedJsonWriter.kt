/*
 * Writes JSON with each value on its own line, prefixed by the configured indent string once per
 * nesting level.
 */
package app.core

internal class IndentedJsonWriter(writer: JsonSink, val json: AbstractStringFormat) : JsonWriter(writer) {

    var indentLevel = 0

    /**
     * Setting firstValue makes endValue skip the newline before the first value of a new level.
     */
    override fun beginIndent() {
        firstValue = true
        indentLevel++
    }

    override fun newline() {
        firstValue = false
        writeString("\n")
        repeat(indentLevel) {
            writeString(json.configuration.indent)
        }
    }

    override fun endValue() {
        if (firstValue) {
            firstValue = false
        } else {
            newline()
        }
    }

    override fun writeSpace() = writeChar(' ')

    override fun endIndent() {
        indentLevel--
    }
}
