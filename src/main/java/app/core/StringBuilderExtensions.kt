/*
 * Empties a StringBuilder in place by setting its length to zero and returns it for chaining.
 */
package app.core

object StringBuilderExtensions {
    fun StringBuilder.clearBuilder(): StringBuilder {
        this.setLength(0)
        return this
    }
}
