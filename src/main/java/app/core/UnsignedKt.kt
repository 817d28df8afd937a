package app.core

// Flipping the sign bit maps unsigned order onto signed order.
fun compareUnsigned(v1: Int, v2: Int): Int = (v1 xor Int.MIN_VALUE).compareTo(v2 xor Int.MIN_VALUE)

/**
 * Same sign-bit flip as the Int version, e.g. -1L compares above 1L.
 */
fun compareUnsigned(v1: Long, v2: Long): Int = (v1 xor Long.MIN_VALUE).compareTo(v2 xor Long.MIN_VALUE)

// Splits the value so the upper part stays non-negative before converting.
fun unsignedToDouble(v: Long): Double = (v ushr 11).toDouble() * 2048 + (v and 2047)

/**
 * Negative inputs are read as values above Long.MAX_VALUE, e.g. -1L in radix 10 is
 * 18446744073709551615.
 */
fun unsignedToString(v: Long, radix: Int): String {
    if (v >= 0) {
        return v.toString(radix)
    }
    // Divide the halved value, then correct the remainder by at most one step.
    var quotient = ((v ushr 1) / radix) shl 1
    var rem = v - quotient * radix
    // The remainder stays below 2 * radix, so one subtraction is enough.
    if (rem >= radix) {
        rem -= radix
        quotient += 1
    }
    return quotient.toString(radix) + rem.toString(radix)
}
