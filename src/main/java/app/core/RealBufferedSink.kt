/*
 * Buffers writes in an in-memory Buffer and passes them on to the wrapped Sink. Each write appends
 * to the buffer and then calls emitCompleteSegments, which sends only whole segments downstream
 * and keeps a partial tail; emit, flush and close send everything that remains. All methods share
 * the closed flag: once it is set, writes throw IllegalStateException, or IOException when they
 * come through outputStream. close writes out the buffer, closes the sink, and marks the object
 * closed even if either step fails.
 */
package app.core

import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer

class RealBufferedSink(@JvmField val sink: Sink) : BufferedSink {
    public override val buffer: Buffer = Buffer()
    /**
     * Only close sets this, and nothing resets it, so a closed instance cannot be reopened.
     */
    @JvmField var closed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (!closed) {
            buffer.write(source, byteCount)
            // This overload returns nothing, so the sink returned by emitCompleteSegments is
            // discarded.
            emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
        if (!closed) {
            buffer.write(source, offset, byteCount)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun write(source: ByteBuffer): Int {
        if (!closed) {
            // The count comes from the buffer write before emitting, so it reports the bytes taken
            // from source, not the bytes already sent to the sink.
            val count = buffer.write(source)
            emitCompleteSegments()
            return count
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun writeAllFrom(source: Source): Long {
        var totalBytesRead = 0L

        while (true) {
            // Each pass asks the source for at most 8192 bytes and then emits whole segments, so a
            // long source is never held in memory all at once; a result of -1 marks its end.
            val readCount = source.read(buffer, 8192L)
            if (readCount == -1.toLong()) {
                break
            }

            totalBytesRead += readCount
            emitCompleteSegments()
        }

        // The total counts every byte read into the buffer, including a tail that still waits for
        // emit, flush or close.
        return totalBytesRead
    }

    override fun writeBytes(source: ByteArray): BufferedSink {
        if (!closed) {
            buffer.writeBytes(source)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun writeByte(value: Int): BufferedSink {
        if (!closed) {
            buffer.writeByte(value)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun writeShort(value: Int): BufferedSink {
        if (!closed) {
            buffer.writeShort(value)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun writeInt(value: Int): BufferedSink {
        if (!closed) {
            buffer.writeInt(value)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun writeLong(value: Long): BufferedSink {
        if (!closed) {
            buffer.writeLong(value)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun writeHexLong(value: Long): BufferedSink {
        if (!closed) {
            buffer.writeHexLong(value)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun writeByteString(byteString: ByteString): BufferedSink {
        if (!closed) {
            buffer.writeByteString(byteString)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun writeString(string: String): BufferedSink {
        if (!closed) {
            buffer.writeString(string)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun writeString(string: String, startIndex: Int, endIndex: Int): BufferedSink {
        if (!closed) {
            buffer.writeString(string, startIndex, endIndex)
            return emitCompleteSegments()
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun emit(): BufferedSink {
        if (!closed) {
            // Sends the whole buffer, partial segment included, but does not call sink.flush;
            // flush does both.
            val size = buffer.size
            if (size > 0L) {
                sink.write(buffer, size)
            }

            return this
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun emitCompleteSegments(): BufferedSink {
        if (!closed) {
            // completeSegmentByteCount leaves out the last, partly filled segment, so small writes
            // stay buffered; with one full segment and part of a second, only the first is sent.
            val byteCount = buffer.completeSegmentByteCount()
            if (byteCount > 0L) {
                sink.write(buffer, byteCount)
            }

            return this
        } else {
            throw IllegalStateException("closed")
        }
    }

    override fun outputStream(): OutputStream {
        // The stream uses this sink's buffer and closed flag directly, so closing the stream
        // closes the sink, and its writes follow the same emit rules.
        return object : OutputStream() {
            override fun close() {
                this@RealBufferedSink.close()
            }

            override fun flush() {
                // Flushing through the stream after the sink is closed is silently ignored instead
                // of throwing.
                if (!this@RealBufferedSink.closed) {
                    this@RealBufferedSink.flush()
                }
            }

            override fun toString(): String {
                return "${this@RealBufferedSink}.outputStream()"
            }

            @Throws(IOException::class)
            override fun write(data: Int) {
                if (!this@RealBufferedSink.closed) {
                    // OutputStream.write(Int) keeps only the low 8 bits, and toByte does that
                    // trimming; 511 becomes byte -1, which is 0xFF.
                    this@RealBufferedSink.buffer.writeByte(data.toByte().toInt())
                    this@RealBufferedSink.emitCompleteSegments()
                } else {
                    throw IOException("closed")
                }
            }

            @Throws(IOException::class)
            override fun write(data: ByteArray, offset: Int, byteCount: Int) {
                if (!this@RealBufferedSink.closed) {
                    this@RealBufferedSink.buffer.write(data, offset, byteCount)
                    this@RealBufferedSink.emitCompleteSegments()
                } else {
                    throw IOException("closed")
                }
            }
        }
    }

    override fun close() {
        if (!closed) {
            // Keeps the first failure, so the sink is still closed when the final write throws; a
            // close error is dropped if an earlier error exists.
            var thrown: Throwable? = null

            try {
                if (buffer.size > 0L) {
                    sink.write(buffer, buffer.size)
                }
            } catch (e: Throwable) {
                thrown = e
            }

            try {
                sink.close()
            } catch (closeError: Throwable) {
                if (thrown == null) {
                    thrown = closeError
                }
            }

            // Set before rethrowing, so a failed close is not retried and later writes throw.
            closed = true
            if (thrown != null) {
                throw thrown
            }
        }
    }

    override fun flush() {
        if (closed) {
            throw IllegalStateException("closed")
        } else {
            // Sends the whole buffer first, then flushes the sink so that downstream writes out
            // what it holds as well.
            if (buffer.size > 0L) {
                val target = sink
                val source = buffer
                val byteCount = buffer.size
                target.write(source, byteCount)
            }

            sink.flush()
        }
    }

    override fun isOpen(): Boolean = !closed

    /**
     * Timeouts come straight from the wrapped sink; this class adds none of its own.
     */
    override fun timeout(): Timeout = sink.timeout()

    override fun toString(): String {
        return "buffer($sink)"
    }
}
