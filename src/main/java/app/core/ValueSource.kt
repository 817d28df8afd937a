/*
 * Wraps a fixed Size2, returns it from getValue, and bases equality and hash on it.
 */
package app.core

class ValueSource(private val value: Size2) :
    ValueSource2 {
    override suspend fun getValue(): Size2 = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ValueSource && this.value == other.value
    }

    override fun hashCode(): Int = value.hashCode()
}
