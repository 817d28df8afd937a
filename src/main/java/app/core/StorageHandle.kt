/*
 * Subclasses supply positional reads and writes, sync and length. readOnly is fixed at
 * construction and public, so callers can check it before calling write.
 */
package app.core

import java.io.Closeable

/**
 * Random access to stored bytes by absolute position. A read-only handle is never written to.
 */
abstract class StorageHandle(val readOnly: Boolean) : Closeable {
    /**
     * Reads up to [readLength] bytes at [pos] into [arrayToFill] from [offsetInArray]; returns the
     * count read, or -1 at the end.
     */
    abstract fun read(pos: Long, arrayToFill: ByteArray, offsetInArray: Int, readLength: Int): Int

    abstract fun write(pos: Long, arrayToWrite: ByteArray, offsetInArray: Int, writeLength: Int)

    /** Forces written bytes to the storage device. */
    abstract fun sync()

    /**
     * Current size of the stored bytes.
     */
    abstract fun length(): Long
}
