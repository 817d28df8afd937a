package app.core

import okio.Buffer
import okio.Sink
import okio.Timeout

/**
 * Implementation of Sink that does no operations on data and just skips input.
 */
internal class NoOpSink : Sink {
    /**
     * Consumes the bytes from the source so the caller's buffer is drained as if written.
     */
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {
    }

    /**
     * Never times out, since nothing blocks.
     */
    override fun timeout(): Timeout = Timeout.NONE

    override fun close() {
    }
}
