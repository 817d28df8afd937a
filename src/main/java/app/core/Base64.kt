/*
 * Converts between bytes and Base64 text. String.decode accepts both alphabets at once ('+' or '-'
 * give 62, '/' or '_' give 63), skips whitespace, strips trailing padding and returns null on any
 * other symbol or an impossible length. encodeWithMap writes four symbols per three bytes from the
 * given 64-entry table and pads the last group with '='.
 */
package app.core

val STANDARD_ALPHABET: ByteArray =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeToByteArray()

val URL_SAFE_ALPHABET: ByteArray =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeToByteArray()

/**
 * Symbols are packed six bits at a time into inBuffer, and every fourth symbol flushes three
 * bytes. Only the low 24 bits matter, since toByte keeps just the low eight. Example: "QQ=="
 * strips to "QQ", inBuffer = 16*64+16 = 1040, and the two-symbol case gives 1040 shl 12 shr 16 =
 * 65, one byte 'A'.
 */
fun String.decode(): ByteArray? {
    // Ignore trailing padding and whitespace.
    var endIndex = length
    while (endIndex > 0) {
        val symbol = this[endIndex - 1]
        if (symbol != '=' && symbol != '\n' && symbol != '\r' && symbol != ' ' && symbol != '\t') {
            break
        }
        endIndex--
    }

    // Computed in Long so large lengths cannot overflow. Inner whitespace still counts here, so
    // the array may be trimmed at the end.
    val outLength = (endIndex * 6L / 8L).toInt()
    val out = ByteArray(outLength)

    var oIndex = 0
    var inCount = 0
    var inBuffer = 0

    for (i in 0..<endIndex) {
        val c = this[i]

        val sixBits: Int
        if (c.code in 65..90) {
            sixBits = c.code - 65
        } else if (c.code in 97..122) {
            sixBits = c.code - 97 + 26
        } else if (c.code in 48..57) {
            sixBits = c.code - 48 + 52
        } else if (c == '+' || c == '-') {
            sixBits = 62
        } else if (c == '/' || c == '_') {
            sixBits = 63
        } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
            continue
        } else {
            return null
        }

        inBuffer = (inBuffer shl 6) or sixBits
        inCount++

        if ((inCount % 4) == 0) {
            out[oIndex++] = (inBuffer shr 16).toByte()
            out[oIndex++] = (inBuffer shr 8).toByte()
            out[oIndex++] = inBuffer.toByte()
        }
    }

    // A leftover of one symbol holds only six bits, which is less than a byte, so that input is
    // rejected.
    when (inCount % 4) {
        0 -> {}

        2 -> out[oIndex++] = (inBuffer shl 12 shr 16).toByte()

        3 -> {
            inBuffer = inBuffer shl 6
            out[oIndex++] = (inBuffer shr 16).toByte()
            out[oIndex++] = (inBuffer shr 8).toByte()
        }

        else -> return null
    }

    if (oIndex == out.size) {
        return out
    } else {
        val fixed = ByteArray(oIndex)
        System.arraycopy(out, 0, fixed, 0, oIndex)
        return fixed
    }
}

fun ByteArray.encodeWithMap(
    map: ByteArray = STANDARD_ALPHABET,
): String {
    // Each started group of three bytes takes four symbols, so five bytes give 8 characters. last
    // marks where the full groups end.
    val out = ByteArray((size + 2) / 3 * 4)
    var oIndex = 0
    val last = size - size % 3

    fun I(index: Int): Int = this[index].toInt() and 0xff

    var i = 0
    while (i < last) {
        val i0 = I(i++)
        val i1 = I(i++)
        val i2 = I(i++)

        out[oIndex++] = map[i0 shr 2]
        out[oIndex++] = map[((i0 and 0b11) shl 4) or (i1 shr 4)]
        out[oIndex++] = map[((i1 and 0b1111) shl 2) or (i2 shr 6)]
        out[oIndex++] = map[i2 and 0b111111]
    }

    when (size - last) {
        // One leftover byte 0x41 gives map[16] twice, so the standard table yields "QQ==".
        1 -> {
            val i0 = I(i)
            out[oIndex++] = map[i0 shr 2]
            out[oIndex++] = map[(i0 and 0b11) shl 4]
            out[oIndex++] = '='.code.toByte()
            out[oIndex++] = '='.code.toByte()
        }

        2 -> {
            val i1 = I(i + 1)
            val i0 = I(i)
            out[oIndex++] = map[i0 shr 2]
            out[oIndex++] = map[((i0 and 0b11) shl 4) or (i1 shr 4)]
            out[oIndex++] = map[(i1 and 0b1111) shl 2]
            out[oIndex++] = '='.code.toByte()
        }
    }

    return out.decodeToString()
}
