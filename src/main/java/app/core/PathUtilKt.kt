/*
 * Path helpers that work on the UTF-8 bytes of a path and accept both '/' and '\' as separators,
 * along with Windows drive and UNC roots. String.toPath and Path.resolve both end in
 * Buffer.normalize, which consumes its buffer: it copies the root prefix into a fresh buffer,
 * splits the rest into segments, drops '.' and empty ones, handles '..', and rejoins them with one
 * separator. The private properties only inspect an existing path's bytes.
 */
package app.core

import app.core.ByteString.Companion.encodeUtf8

private val SLASH = "/".encodeUtf8()

private val BACKSLASH = "\\".encodeUtf8()

private val ALL_SEPARATORS = "/\\".encodeUtf8()

private val DOT = ".".encodeUtf8()

private val DOT_DOT = "..".encodeUtf8()

/**
 * Prefers the last '/'; the last '\' is used only when the path has no '/' at all, so for a\b/c
 * the result is 3, and -1 when neither occurs.
 */
private val Path.lastSeparatorIndex: Int
    get() {
        val s = bytes.lastIndexOf(SLASH)
        return if (s != -1) s else bytes.lastIndexOf(BACKSLASH)
    }

/**
 * Any '/' in the path wins over a '\'; null when the path has no separator.
 */
private val Path.rootSeparator: ByteString?
    get() = when {
        bytes.indexOf(SLASH) != -1 -> SLASH
        bytes.indexOf(BACKSLASH) != -1 -> BACKSLASH
        else -> null
    }

/**
 * True for exactly ".." or when the byte just before the trailing ".." is a separator, so "a/.."
 * matches but "a.." does not.
 */
private val Path.endsWithDotDot: Boolean
    get() {
        return when {
            !bytes.endsWith(DOT_DOT) -> false
            bytes.size == 2 -> true
            bytes.rangeEquals(bytes.size - 3, SLASH, 0, 1) -> true
            bytes.rangeEquals(bytes.size - 3, BACKSLASH, 0, 1) -> true
            else -> false
        }
    }

/**
 * Byte length of the root, or -1 when there is none: 1 for "/" or a lone "\", 3 for "C:\", and for
 * a UNC path like \\srv\share the index of the backslash after the host (5), or the whole length
 * when none follows.
 */
private val Path.rootLength: Int
    get() {
        val length = bytes.size
        return when {
            length == 0 -> -1
            bytes[0] == '/'.code.toByte() -> 1
            bytes[0] == '\\'.code.toByte() -> {
                when {
                    length > 2 && bytes[1] == '\\'.code.toByte() -> {
                        val index = bytes.indexOf(BACKSLASH, 2)
                        if (index == -1) bytes.size else index
                    }

                    else -> 1

                }
            }

            length > 2 && bytes[1] == ':'.code.toByte() && bytes[2] == '\\'.code.toByte() -> {
                val firstByte = bytes[0].toInt().toChar()
                when (firstByte) {
                    in 'a'..'z',
                    in 'A'..'Z' -> 3
                    else -> -1
                }
            }

            else -> -1
        }
    }

private val String.separator: ByteString
    get() = when (this) {
        "/" -> SLASH
        "\\" -> BACKSLASH
        else -> throw IllegalArgumentException("not a directory separator: $this")
    }

internal fun Path.resolve(child: Path, normalize: Boolean): Path {
    // Only a relative child without a drive letter is appended; an absolute or drive-qualified
    // child replaces this path outright.
    if (!child.isAbsolute && child.volumeLetter == null) {
        val separator =
            rootSeparator ?: child.rootSeparator ?: Path.DIRECTORY_SEPARATOR.separator
        val progressiveBuffer = Buffer()
        progressiveBuffer.write(bytes)
        // No separator follows an empty base, so resolving "b" against it gives "b" rather than a
        // rooted "/b".
        if (progressiveBuffer.size > 0L) {
            progressiveBuffer.write(separator)
        }
        progressiveBuffer.write(child.bytes)
        return progressiveBuffer.normalize(normalize)
    }

    return child
}

/** Reads this buffer as a path, dropping "." segments and, when [normalize] is set, resolving ".." segments. */
internal fun Buffer.normalize(normalize: Boolean): Path {
    val result = Buffer()
    var leadingSeparator: ByteString? = null
    var prefixSlashCount = 0

    // Get the prefix.
    while (rangeEquals(0, SLASH) || rangeEquals(0, BACKSLASH)) {
        val byteToken = readByte()
        if (leadingSeparator == null) leadingSeparator = byteToSeparator(byteToken)
        prefixSlashCount++
    }

    // Two or more leading separators form a UNC prefix only when the first is a backslash; "//x"
    // collapses to a single "/".
    val slashCount = 2 <= prefixSlashCount && leadingSeparator == BACKSLASH

    if (slashCount) {
        result.write(leadingSeparator!!)
        result.write(leadingSeparator) // UNC names start with '\\'.
    } else if (prefixSlashCount > 0) {
        result.write(leadingSeparator!!)
    } else {
        // Relative path: the first separator inside it decides the joining separator, falling back
        // to the platform default when there is none.
        val index = indexOfElement(ALL_SEPARATORS)
        if (leadingSeparator == null) {
            leadingSeparator = if (index == -1L) {
                Path.DIRECTORY_SEPARATOR.separator
            } else {
                byteToSeparator(this[index])
            }
        }
        if (isWindowsDrive(leadingSeparator)) {
            // Buffer.write moves the drive bytes out of this buffer, so they are not read again as
            // a segment.
            if (index == 2L) {
                // Windows drive letter like "C:\" or "N:/".
                result.write(this, 3L)
            } else {
                // Windows drive letter like "C:" or "N:".
                result.write(this, 2L)
            }
        }
    }

    // True when a root or drive prefix was written, which changes how ".." is handled below.
    val overrun = result.size > 0L
    val segments = mutableListOf<ByteString>()
    while (!exhausted()) {
        val index = indexOfElement(ALL_SEPARATORS)
        val elem = if (index == -1L) readByteString() else readByteString(index).also {
            // Skip the separator.
            readByte()
        }
        when (elem) {
            DOT_DOT -> when {
                // A ".." right after the root is dropped.
                overrun && segments.isEmpty() -> continue

                // Pops the previous segment unless it is itself an unresolved "..": "a/../../b"
                // gives "../b", because the second ".." finds nothing to pop and is kept.
                normalize && (overrun || segments.isNotEmpty() && segments.last() != DOT_DOT) -> {
                    // The host of a UNC path is kept.
                    if (slashCount && segments.size == 1) continue

                    segments.removeLast()
                }

                else -> segments.add(elem)
            }

            DOT, ByteString.EMPTY -> {
                // "." and empty segments are dropped.
            }

            else -> segments.add(elem)
        }
    }

    // Trailing and doubled separators never survive, because empty segments were dropped above.
    segments.forEachIndexed { index, segment ->
        if (index > 0) result.write(leadingSeparator!!)
        result.write(segment)
    }
    // A path that reduces to nothing, such as "" or "a/.." when normalizing, becomes ".".
    if (result.size == 0L) result.write(DOT)
    return Path(result.readByteString())
}

/**
 * Every call here passes a byte already matched as '/' or '\'.
 */
private fun byteToSeparator(byteToken: Byte): ByteString {
    return when (byteToken.toInt()) {
        '/'.code -> SLASH
        '\\'.code -> BACKSLASH
        else -> throw IllegalArgumentException("not a directory separator: $byteToken")
    }
}

/** Returns true if this buffer starts with a drive letter and a colon, like "C:". */
private fun Buffer.isWindowsDrive(leadingSeparator: ByteString): Boolean {
    return leadingSeparator == BACKSLASH
        && size >= 2
        && this[1L] == ':'.code.toByte()
        && this[0L].toInt().toChar().let { it in 'a'..'z' || it in 'A'..'Z' }
}

/**
 * "./a//b/" becomes "a/b", while ".." segments collapse only when normalize is true.
 */
internal fun String.toPath(normalize: Boolean): Path {
    val buffer = Buffer()
    buffer.writeUtf8(this)
    return buffer.normalize(normalize)
}
