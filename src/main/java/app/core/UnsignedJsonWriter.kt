/*
 * Writes every signed integer as its unsigned reading, so a Byte of -1 becomes "255" and an Int of
 * -1 becomes "4294967295". The unsigned flag only picks writeUnsignedValue or writeValue for that
 * same string.
 */
package app.core

internal class UnsignedJsonWriter(writer: JsonWriter2, private val unsigned: Boolean) :
    JsonWriter(writer) {
    override fun writeByte(value: Byte) {
        if (unsigned) writeUnsignedValue(value.toUByte().toString()) else writeValue(value.toUByte().toString())
    }

    override fun writeInt(value: Int) {
        if (unsigned) writeUnsignedValue(value.toUInt().toString()) else writeValue(value.toUInt().toString())
    }

    override fun writeLong(value: Long) {
        if (unsigned) writeUnsignedValue(value.toULong().toString()) else writeValue(value.toULong().toString())
    }

    override fun writeShort(value: Short) {
        if (unsigned) writeUnsignedValue(value.toUShort().toString()) else writeValue(value.toUShort().toString())
    }
}
