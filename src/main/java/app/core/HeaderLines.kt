/*
 * Turns one stored header line into an entry of an OkHttp Headers.Builder.
 */
package app.core

import okhttp3.Headers

/**
 * Adds one stored "name: value" line to [builder]; the value keeps any non-ASCII characters it
 * was stored with. A line without a colon is rejected.
 */
internal fun addHeaderLine(builder: Headers.Builder, line: String) {
    // Only the first colon splits the line, so "a: b:c" gives the name a and the value b:c.
    val index = line.indexOf(':')
    require(index != -1) { "Unexpected header: $line" }
    builder.addUnsafeNonAscii(line.substring(0, index).trim(), line.substring(index + 1).trim())
}
