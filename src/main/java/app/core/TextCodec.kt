/*
 * Walks UTF-8 bytes one code point at a time to turn a code point position into a UTF-16 char
 * offset. The lead byte sets the sequence length, and continuation bytes, overlong forms,
 * surrogates and range are checked before a code point counts. The other helpers stand alone:
 * writeBytes copies a slice of a ByteString into an okio Buffer, while hexDigitToInt and
 * HEX_DIGITS map between hex characters and values 0..15.
 */
package app.core

import okio.Buffer
import okio.ByteString

/**
 * Returns the number of UTF-16 chars before the code point at [codePointIndex] in the UTF-8 [bytes],
 * or the char count of all [bytes] when there are fewer code points. Returns -1 when malformed
 * UTF-8, a control character other than \n and \r, or U+FFFD comes before that code point.
 */
fun countUtf8Chars(bytes: ByteArray, codePointIndex: Int): Int {
    // charCount is the UTF-16 length so far. byteCount counts decoded code points, not bytes, and
    // is what codePointIndex is compared with.
    var charCount = 0
    var byteCount = 0
    var index = 0
    val size = bytes.size
    while (index < size) {
        // Kotlin bytes are signed, so leads of 0x80 or more come out negative and take the
        // multi-byte branch.
        val lead = bytes[index].toInt()

        if (lead >= 0) {
            // The index check runs before the character check, so a rejected character exactly at
            // codePointIndex still yields the count before it.
            if (byteCount++ == codePointIndex) {
                return charCount
            }

            // Only \n, \r and 32..126 pass here; other control codes and DEL end the walk with -1.
            if ((lead == 10 || lead == 13 || (lead < 0 || lead >= 32) && (lead < 127 || lead >= 160)) && lead != 0xFFFD) {
                charCount += if (lead < 65536) 1 else 2
            } else {
                return -1
            }
            index += 1
        } else {
            when {
                // shr on the signed lead keeps its sign, so -2 matches leads 0xC0..0xDF. The later
                // branches match 0xE0..0xEF and 0xF0..0xF7 the same way.
                lead shr 5 == -2 -> {
                    val next = index + 1
                    // A sequence cut off by the array's end is treated like malformed input.
                    if (size <= next) {
                        return if (byteCount == codePointIndex) charCount else -1
                    }
                    val byte1 = bytes[next].toInt()
                    if (0xC0 and byte1 != 0x80) {
                        return if (byteCount == codePointIndex) charCount else -1
                    }

                    // XOR with the constant cancels the sign-extension and marker bits, so C3 A9
                    // gives 0xE9.
                    val codePoint = (0xF80 xor byte1 xor (lead shl 6))
                    // Values below 0x80 are overlong encodings of ASCII.
                    if (codePoint < 0x80) {
                        return if (byteCount == codePointIndex) charCount else -1
                    } else {
                        if (byteCount++ == codePointIndex) {
                            return charCount
                        } else if (codePoint == 0x0A || codePoint == 0x0D || codePoint in 0..0x1F || codePoint in 0x7F..0x9F || codePoint == 0xFFFD) {
                            return -1
                        } else {
                            charCount += if (codePoint < 0x10000) 1 else 2
                            index += 2
                        }
                    }
                }
                lead shr 4 == -2 -> {
                    val next = index + 1
                    if (size <= next + 1) {
                        return if (byteCount == codePointIndex) charCount else -1
                    }
                    val byte1: Int = bytes[next].toInt()

                    if ((0xC0 and byte1) != 0x80) {
                        return if (byteCount == codePointIndex) charCount else -1
                    }

                    val next2 = next + 1
                    val byte2: Int = bytes[next2].toInt()
                    if ((0xC0 and byte2) != 0x80) {
                        return if (byteCount == codePointIndex) charCount else -1
                    }

                    // The constant plays the same part for three bytes: E2 82 AC gives 0x20AC.
                    val codePoint = 0xFFFE1F80.toInt() xor
                            byte2 xor (byte1 shl 6) xor (lead shl 12)

                    // Below 0x800 is overlong, and 0xD800..0xDFFF are surrogate halves that UTF-8
                    // may not encode.
                    if (codePoint < 0x800) {
                        return if (byteCount == codePointIndex) charCount else -1
                    } else if (codePoint in 0xD800..0xDFFF) {
                        return if (byteCount == codePointIndex) charCount else -1
                    } else {
                        if (byteCount++ == codePointIndex) {
                            return charCount
                        } else if (codePoint == 0x0A || codePoint == 0x0D || codePoint in 0..0x1F || codePoint in 0x7F..0x9F || codePoint == 0xFFFD) {
                            return -1
                        } else {
                            charCount += if (codePoint < 0x10000) 1 else 2
                            index += 3
                        }
                    }
                }
                lead shr 3 == -2 -> {
                    val next = index + 1
                    if (size <= next + 2) return if (byteCount == codePointIndex) charCount else -1
                    val byte1 = bytes[next].toInt()
                    if ((0xC0 and byte1) != 0x80) {
                        return if (byteCount == codePointIndex) charCount else -1
                    }
                    val next2 = next + 1
                    val byte2 = bytes[next2].toInt()
                    if ((0xC0 and byte2) != 0x80) {
                        return if (byteCount == codePointIndex) charCount else -1
                    }
                    val next3 = next2 + 1
                    val byte3 = bytes[next3].toInt()
                    if ((0xC0 and byte3) != 0x80) {
                        return if (byteCount == codePointIndex) charCount else -1
                    }
                    // F0 9F 98 80 gives 0x1F600.
                    val codePoint = 0x381F80 xor byte3 xor
                            (byte2 shl 6) xor (byte1 shl 12) xor (lead shl 18)
                    if (codePoint > 0x10FFFF) {
                        return if (byteCount == codePointIndex) charCount else -1
                    } else if (codePoint in 0xD800..0xDFFF) {
                        return if (byteCount == codePointIndex) charCount else -1
                    } else if (codePoint < 0x10000) {
                        return if (byteCount == codePointIndex) charCount else -1
                    } else {
                        if (byteCount++ == codePointIndex) {
                            return charCount
                        } else if (codePoint == 0x0A || codePoint == 0x0D || codePoint in 0..0x1F || codePoint in 0x7F..0x9F || codePoint == 0xFFFD) {
                            return -1
                        } else {
                            // Only four-byte code points need a surrogate pair and add 2; all
                            // others add 1.
                            charCount += if (codePoint < 0x10000) 1 else 2
                            index += 4
                        }
                    }
                }
                else -> {
                    // A continuation byte or a lead of 0xF8 or more where a lead is expected stops
                    // the walk.
                    return if (byteCount == codePointIndex) charCount else -1
                }
            }
        }
    }
    // Reached when codePointIndex is at or past the code point count. For "aé😀", index 2 returns
    // 2, and index 3 or more returns 4.
    return charCount
}

/** Writes [byteCount] bytes of this string, starting at [offset], into [buffer]. */
fun ByteString.writeBytes(buffer: Buffer, offset: Int, byteCount: Int) {
    // offset and byteCount index into this string's bytes, not into buffer.
    buffer.write(toByteArray(), offset, byteCount)
}

/** Returns the value of the hex digit [c]; throws for any other character. */
fun hexDigitToInt(c: Char) = when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $c")
}

/**
 * Lowercase digits indexed by value, so HEX_DIGITS[11] is 'b', the inverse of hexDigitToInt for
 * lowercase.
 */
val HEX_DIGITS: CharArray = "0123456789abcdef".toCharArray()
