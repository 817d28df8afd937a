/*
 * Stores a Short but compares and prints its 16 bits as unsigned, so -1 prints 65535.
 */
package app.core

@JvmInline
value class UnsignedShort(val value: Short) : Comparable<UnsignedShort> {
    override fun compareTo(other: UnsignedShort): Int {
        return this.value.toUShort().compareTo(other.value.toUShort())
    }

    override fun toString(): String = (value.toInt() and 0xFFFF).toString()

    companion object
}
