/*
 * Booleans become "true" or "false", as Kotlin's Boolean.toString gives them.
 */
package app.core

/** Values written as the strings analytics attributes take. */
object StringHelper {
    fun fromBoolean(value: Boolean): String = value.toString()
}
