/*
 * Wraps an okio Source and passes reads, timeouts and closing straight through to it; subclasses
 * can override any of these.
 */
package app.core

import okio.Buffer
import okio.Source
import okio.Timeout

abstract class ForwardingSource(
    @get:JvmName("delegate")
    val delegate: Source
) : Source {
    fun _deprecated_delegate(): Source = delegate
    override fun read(sink: Buffer, byteCount: Long): Long = delegate.read(sink, byteCount)
    override fun timeout(): Timeout = delegate.timeout()
    override fun close() = delegate.close()
    override fun toString() = "${javaClass.simpleName}($delegate)"
}
