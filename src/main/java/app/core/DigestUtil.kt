/*
 * Computes the SHA-1 digest of UTF-8 text and renders it as lowercase hexadecimal, two characters
 * per byte: sha1Hex hashes, and toHex formats.
 */
package app.core

import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object DigestUtil {
    fun toHex(bs: ByteArray): String {
        val sb = StringBuilder()
        var length = bs.size
        var index = 0

        while(true) {
            if (index >= length) {
                return sb.toString()
            }

            val b = bs[index]
            // Masking with 15 drops the sign bits that widening a negative byte adds, e.g. 0xAB
            // (-85) gives high nibble 10, written as 'a'.
            var halfB = b.toInt() ushr 4 and 15
            var i = 0

            // high nibble first, then low nibble
            do {
                // Values 0-9 map from 48 ('0') and values 10-15 from 97 ('a'), e.g. 11 gives 'b'.
                val nibble = if (halfB in 0..9) halfB + 48 else halfB - 10 + 97
                sb.append(nibble.toChar())
                halfB = b.toInt() and 15
                ++i
            } while (i <= 1)

            ++index
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun sha1Hex(text: String): String {
        val instance = MessageDigest.getInstance("SHA-1")
        instance.update(text.toByteArray(Charset.forName("UTF-8")))
        return toHex(instance.digest())
    }
}
