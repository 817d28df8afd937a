@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import okio.Buffer
import okio.BufferedSource
import okio.Segment
import okio.Source
import okio.Timeout

/**
 * A [Source] that allows peeking a [BufferedSource] without consuming it.
 */
internal class BufferPeekSource(upstream: BufferedSource) : Source {
  private val upstream: BufferedSource
  private val buffer: Buffer
  private var closed: Boolean = false
  private var segment: Segment?

  // Expected pos of the peeked segment, used to detect if the upstream source moved.
  private var segmentPos: Int
  private var position: Long = 0

  /**
   * Records upstream's head segment and its pos at creation. A segmentPos of -1 stands for "no
   * segment yet".
   */
  init {
    this.upstream = upstream
    this.buffer = upstream.buffer()
    this.segment = buffer.head
    this.segmentPos = if (segment != null) segment!!.pos else -1
  }

  /**
   * Only marks this peek closed; upstream stays open and keeps its buffered bytes.
   */
  override fun close() {
    closed = true
  }

  override fun read(sink: Buffer, byteCount: Long): Long {
    require(byteCount >= 0) { "byteCount < 0: $byteCount" }
    check(!closed) { "closed" }

    val segment = this.segment
    if (segment != null) {
      // Fails fast if upstream was read or its head segment was replaced since this peek
      // last synced, because the offsets in position would no longer line up with the upstream
      // buffer.
      check(segment === buffer.head && segmentPos == buffer.head!!.pos) {
        "Peek source is invalid because upstream source was used"
      }
    }

    if (byteCount == 0L) {
      return 0
    }
    // Asks upstream to buffer at least one byte past what was already peeked. A false result means
    // no byte exists at position, so the peek reports end of stream.
    if (!upstream.request(position + 1)) {
      return -1 // Source is exhausted.
    }

    // If upstream's buffer was empty when this source was built, the head segment is captured on
    // the first read that fills it, so later reads can be checked against it.
    if (this.segment == null && buffer.head != null) {
      this.segment = buffer.head
      this.segmentPos = buffer.head!!.pos
    }

    // Never copies more than upstream has buffered past position. For example, with 10 bytes
    // buffered, position 4 and a request for 100, only 6 bytes are copied.
    val toCopy = minOf(byteCount, buffer.size - position)
    // Copying rather than reading leaves upstream's bytes in place, so upstream can still consume
    // them after peeking.
    buffer.copyTo(sink, position, toCopy)

    position += toCopy
    return toCopy
  }

  override fun timeout(): Timeout {
    return upstream.timeout()
  }
}
