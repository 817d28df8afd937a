package app.core

import java.io.IOException
import kotlin.math.min
import okio.Buffer
import app.core.ForwardingSource
import okio.Source

class FixedLengthSource(
    delegate: Source,
    /** The number of bytes the delegate is expected to produce.  */
    private val expectedLength: Long,
    /** True to never read past [expectedLength].  */
    private val enforceLength: Boolean
) : ForwardingSource(delegate) {
    private var bytesRead: Long = 0

    // Keeps only the first [byteCount] bytes of [sink].
    private fun rewindExcess(sink: Buffer, byteCount: Long) {
        val sinkBuffer = Buffer()
        sinkBuffer.writeAll(sink)
        sink.write(sinkBuffer, byteCount)
        sinkBuffer.clear()
    }

    /**
     * Returns -1 without reading once an enforced length has been fully consumed.
     */
    override fun read(sink: Buffer, byteCount: Long): Long {
        var byteCount = byteCount
        // After an overrun, further reads request zero bytes, so the overrun check below throws
        // again.
        if (bytesRead > expectedLength) {
            byteCount = 0
        } else if (enforceLength) {
            // Don't read past the expected length.
            val remaining = expectedLength - bytesRead
            if (remaining == 0L) return -1
            byteCount = min(byteCount, remaining)
        }
        val read = super.read(sink, byteCount)
        if (read != -1L) bytesRead += read
        // Throws when the delegate ends early or yields more than expected; either case means the
        // declared length was wrong.
        if (bytesRead < expectedLength && read == -1L || bytesRead > expectedLength) {
            // For example, expected 100, already read 90, then 20 more arrive: sink is trimmed by
            // 10 so only bytes up to the limit stay buffered.
            if (read > 0L && bytesRead > expectedLength) {
                // Rewind the read() call that had caused excessive bytes to be read/buffered
                rewindExcess(sink, sink.size - (bytesRead - expectedLength))
            }

            throw IOException("expected $expectedLength bytes but got $bytesRead")
        }
        return read
    }
}
