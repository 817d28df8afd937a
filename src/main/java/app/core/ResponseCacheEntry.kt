/*
 * Holds the send and receive times, handshake presence and headers of an HTTP response. An entry
 * is built either from an OkHttp Response or by reading back the line format that writeTo
 * produces. The format is sent millis, received millis, handshake flag, header count, then one
 * "name: value" line per header, each ending in a newline. Cache-Control and Content-Type are
 * parsed from the headers on first access.
 */
package app.core

import kotlin.LazyThreadSafetyMode
import kotlin.lazy
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource

class ResponseCacheEntry {
    private val sentRequestAtMillis: Long
    private val receivedResponseAtMillis: Long
    val headers: Headers
    /**
     * Parsed once on first read, without locking.
     */
    private val cacheControlLazy: CacheControl by lazy(LazyThreadSafetyMode.NONE) { CacheControl.parse(headers) }
    val cacheControl: CacheControl
        get() = cacheControlLazy
    /**
     * Null when the header is absent or its value cannot be parsed as a media type.
     */
    private val contentTypeLazy: MediaType? by lazy(LazyThreadSafetyMode.NONE) { headers["Content-Type"]?.let { it.toMediaTypeOrNull() } }
    val contentType: MediaType?
        get() = contentTypeLazy
    val hasHandshake: Boolean

    fun sentRequestAtMillis(): Long {
        return sentRequestAtMillis
    }

    fun receivedResponseAtMillis(): Long {
        return receivedResponseAtMillis
    }

    internal constructor(response: Response) {
        this.sentRequestAtMillis = response.sentRequestAtMillis
        this.receivedResponseAtMillis = response.receivedResponseAtMillis
        // Only whether a handshake exists is kept, not its details.
        this.hasHandshake = response.handshake != null
        this.headers = response.headers
    }

    internal constructor(source: BufferedSource) {
        // Lines are read in the order writeTo writes them. A missing line terminator or a
        // non-numeric line makes construction throw.
        this.sentRequestAtMillis = source.readUtf8LineStrict().toLong()
        this.receivedResponseAtMillis = source.readUtf8LineStrict().toLong()
        // Any positive number counts as a handshake, while writeTo writes only 1 or 0.
        val hasHandshake: Boolean = source.readUtf8LineStrict().toInt() > 0
        this.hasHandshake = hasHandshake
        val headerCount = source.readUtf8LineStrict().toInt()
        val headersBuilder = Headers.Builder()
        for (i in 0 until headerCount) {
            addHeaderLine(headersBuilder, source.readUtf8LineStrict())
        }
        this.headers = headersBuilder.build()
    }

    fun writeTo(sink: BufferedSink) {
        sink
            .writeDecimalLong(sentRequestAtMillis)
            .writeByte(10)
        sink
            .writeDecimalLong(receivedResponseAtMillis)
            .writeByte(10)
        // Byte 10 is a newline. For example, sent 1000, received 1200, a handshake and a single
        // Content-Type: text/plain header write "1000\n1200\n1\n1\nContent-Type: text/plain\n".
        sink
            .writeDecimalLong(if (hasHandshake) 1L else 0L)
            .writeByte(10)
        sink
            .writeDecimalLong(headers.size.toLong())
            .writeByte(10)
        for (i in 0 until headers.size) {
            sink.writeUtf8(headers.name(i))
                .writeUtf8(": ")
                .writeUtf8(headers.value(i))
                .writeByte(10)
        }
    }
}
