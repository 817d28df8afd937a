/*
 * Forwards byte writing and hex or dashed-hex parsing to UuidCodec, and packs a UUID's two bit
 * halves into SerializedUuid.
 */
package app.core

object UuidUtils {
    fun writeLongBytes(value: Long, dst: ByteArray, offset: Int, fromIndex: Int, toIndex: Int) =
        UuidCodec.writeBytes(value, dst, offset, fromIndex, toIndex)

    fun parseHexUuid(hexString: String): UuidValue = UuidCodec.parseHex(hexString)
    fun parseHexDashUuid(hexDashString: String): UuidValue = UuidCodec.parseHexDash(hexDashString)

    /**
     * The most-significant bits are passed first, then the least-significant. The result is typed
     * Any.
     */
    fun toSerialized(uuid: UuidValue): Any = SerializedUuid(uuid.mostSignificantBits(), uuid.leastSignificantBits())
}
