/*
 * Presents a LongArray as a collection of ULong values. Each ULong is stored as the Long with the
 * same bits and converted back on every read. setElement writes through to the wrapped array, so
 * anyone else holding that array sees the change.
 */
package app.core

@JvmInline
value class ReadOnlyULongArray(val storage: LongArray) : Collection<ULong> {
    constructor(size: Int) : this(LongArray(size))

    fun getElement(index: Int): ULong = storage[index].toULong()

    fun setElement(index: Int, element: ULong) {
        storage[index] = element.toLong()
    }

    override val size: Int
        get() = storage.size

    /**
     * Bit patterns are compared, so ULong.MAX_VALUE matches a stored -1L.
     */
    override fun contains(element: ULong): Boolean = element.toLong() in storage

    // Elements are checked one by one because an erased collection may hold other types.
    override fun containsAll(elements: Collection<ULong>): Boolean = (elements as Collection<*>).all {
        it is ULong && it.toLong() in storage
    }

    override fun isEmpty(): Boolean = storage.isEmpty()

    override fun iterator(): Iterator<ULong> = ULongIterator(storage)

    override fun toString(): String {
        return "ULongArray(storage=${storage.contentToString()})"
    }

    private class ULongIterator(private val array: LongArray): Iterator<ULong> {
        private var index = 0

        override fun hasNext(): Boolean {
            return  index < array.size
        }

        override fun next(): ULong {
            // Throws with the current index once every element has been returned.
            if (index >= array.size) throw NoSuchElementException(index.toString())
            return array[index++].toULong()
        }
    }
}
