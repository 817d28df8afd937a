/*
 * Pools byte arrays under a lock: take pops the last recycled array, whatever its length, or else
 * allocates bufferSize bytes; recycle keeps an array only while the tracked size stays under
 * PoolConfig.maxBytes().
 */
package app.core

internal abstract class ByteArrayPool {
    private val pool = ArrayDeque<ByteArray>()
    private var size: Int = 0
    
    fun take(bufferSize: Int): ByteArray = synchronized(this) {
        val result = pool.removeLastOrNull()
        if (result != null) size -= result.size / 2
        result
    } ?: ByteArray(bufferSize)

    fun recycle(array: ByteArray) = synchronized(this) {
        if (size + array.size < PoolConfig.maxBytes()) {
            size += array.size / 2
            pool.addLast(array)
        }
    }
}
