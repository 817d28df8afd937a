package app.core

val ESCAPE_STRINGS: Array<String?> = arrayOfNulls<String>(0x5D).also {
    for (i in 0..0x1f) {
        it[i] = "\\u" + toHexDigit(i shr 12) + toHexDigit(i shr 8) + toHexDigit(i shr 4) + toHexDigit(i)
    }
    it[0x22] = "\\\""
    it[0x5C] = "\\\\"
    it[0x09] = "\\t"
    it[0x08] = "\\b"
    it[0x0A] = "\\n"
    it[0x0D] = "\\r"
    it[0x0C] = "\\f"
}

val ESCAPE_FLAGS: ByteArray = ByteArray(0x5D).also {
    for (index in 0..0x1f) {
        it[index] = 1
    }
    it[0x22] = '"'.code.toByte()
    it[0x5C] = '\\'.code.toByte()
    it[0x09] = 't'.code.toByte()
    it[0x08] = 'b'.code.toByte()
    it[0x0a] = 'n'.code.toByte()
    it[0x0D] = 'r'.code.toByte()
    it[0x0C] = 'f'.code.toByte()
}

fun StringBuilder.appendQuoted(value: String) {
    append('"')
    var start = 0
    value.forEachIndexed { index, c ->
        when {
            c.code >= ESCAPE_STRINGS.size -> return@forEachIndexed
            ESCAPE_STRINGS[c.code] == null -> return@forEachIndexed
            else -> {
                append(value, start, index)
                append(ESCAPE_STRINGS[c.code])
                start = index + 1
            }
        }
    }
    // start stays 0 only when nothing was escaped, since each escape moves it to index + 1; for
    // a"b this appends the trailing b after a and the quote escape.
    if (start != 0) {
        append(value, start, value.length)
    } else {
        append(value)
    }
    append('"')
}

fun String.parseBoolean(): Boolean? = when {
    equals("true", true) -> true
    equals("false", true) -> false
    else -> null
}

/**
 * Uses only the low four bits, in lowercase, so 27 gives 'b'.
 */
fun toHexDigit(int: Int): Char {
    val i = int and 0xF
    return (if (i < 10) ('0'.code + i) else ('a'.code + (i - 10))).toChar()
}
