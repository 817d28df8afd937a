package app.core

import java.io.RandomAccessFile

/**
 * Extension of [StorageHandle] which takes a [RandomAccessFile] as its source material.
 *
 * @param randomAccessFile The file to wrap as a [StorageHandle]
 */
class RandomAccessFileSource(
    readOnly: Boolean,
    private val randomAccessFile: RandomAccessFile
) : StorageHandle(readOnly) {

    @Synchronized
    override fun read(
        pos: Long,
        arrayToFill: ByteArray,
        offsetInArray: Int,
        readLength: Int
    ): Int {
        // Seek and reads run under the lock so concurrent callers cannot move the shared file
        // pointer between them.
        randomAccessFile.seek(pos)
        var bytesRead = 0
        // A single read may return fewer bytes than asked, so this loops until readLength bytes
        // arrive or the end is hit.
        while (bytesRead < readLength) {
            val bytesJustRead =
                randomAccessFile.read(arrayToFill, offsetInArray + bytesRead, readLength - bytesRead)
            // RandomAccessFile will return -1 if the end point is reached
            if (bytesJustRead == -1) {
                // Returns -1 only when nothing at all was read; otherwise the partial count is
                // returned, e.g. 3 of 8 bytes near the end gives 3.
                return if (bytesRead == 0) -1 else break
            }
            bytesRead += bytesJustRead
        }
        return bytesRead
    }

    @Synchronized
    override fun write(pos: Long, arrayToWrite: ByteArray, offsetInArray: Int, writeLength: Int) {
        randomAccessFile.seek(pos)
        randomAccessFile.write(arrayToWrite, offsetInArray, writeLength)
    }


    @Synchronized
    override fun sync() {
        // Flushes through the file descriptor so written bytes reach the storage device.
        randomAccessFile.fd.sync()
    }


    @Synchronized
    override fun length(): Long {
        return randomAccessFile.length()
    }


    @Synchronized
    override fun close() {
        randomAccessFile.close()
    }
}
