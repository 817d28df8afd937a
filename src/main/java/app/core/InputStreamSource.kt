/*
 * Adapts an InputStream to an okio Source by reading straight into the tail segment of the sink
 * buffer, so bytes need no intermediate array. Each read call makes at most one InputStream.read,
 * bounded by byteCount and the free space in the tail, and then updates the segment limit and
 * buffer size itself; the suppressions grant the access to okio internals this requires.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package app.core

import java.io.IOException
import java.io.InputStream
import okio.Buffer
import okio.Segment
import okio.SegmentPool
import okio.Source
import okio.Timeout
import okio.isAndroidGetsocknameError

/**
 * A [Source] that reads its bytes from an [InputStream].
 */
class InputStreamSource(
    val input: InputStream,
    val timeout: Timeout,
) : Source {
    @Throws(IOException::class)
    override fun close() {
        input.close()
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        if (byteCount == 0L) return 0L

        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

        return try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(minimumCapacity = 1)
            // For example, a tail with limit 8000 and a large byteCount asks for at most
            // Segment.SIZE minus 8000 bytes, so a call may return fewer than byteCount.
            val maxToCopy = minOf(byteCount, (Segment.SIZE - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                if (tail.pos == tail.limit) {
                    // The tail segment holds no data; give it back to the pool.
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1L
            }

            tail.limit += bytesRead
            sink.size += bytesRead
            bytesRead.toLong()
        } catch (e: AssertionError) {
            // Only the AssertionError that okio identifies as the Android getsockname case becomes
            // an IOException; any other is rethrown unchanged.
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun timeout(): Timeout = timeout

    override fun toString() = "source($input)"
}
