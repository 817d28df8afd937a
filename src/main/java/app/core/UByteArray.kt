package app.core

@JvmInline
public value class UByteArray  @PublishedApi internal constructor(private val storage: ByteArray) : Collection<UByte> {
    /** Creates a new array of the specified [size], with all elements initialized to zero. */
    public constructor(size: Int) : this(ByteArray(size))

    /** Returns the array element at the given [index]. This method can be called using the index operator. */
    public operator fun get(index: Int): UByte = storage[index].toUByte()

    /** Sets the element at the given [index] to the given [value]. This method can be called using the index operator. */
    public operator fun set(index: Int, value: UByte) {
        // Stored as signed bytes: 255u becomes -1 and reads back as 255u.
        storage[index] = value.toByte()
    }

    /** Returns the number of elements in the array. */
    public override val size: Int get() = storage.size

    /** Checks if the specified [element] is contained in this array. */
    public override operator fun contains(element: UByte): Boolean {
        return storage.contains(element.toByte())
    }

    /** Checks if all elements in the specified [elements] collection are contained in this array. */
    public override fun containsAll(elements: Collection<UByte>): Boolean {
        // Cast to Collection<*> so an element that is not a UByte, reachable through unchecked
        // casts, yields false instead of a ClassCastException.
        return (elements as Collection<*>).all { it is UByte && storage.contains(it.toByte()) }
    }

    /** Returns `true` if this array is empty. */
    public override fun isEmpty(): Boolean = storage.size == 0

    public override fun iterator(): Iterator<UByte> = UByteArrayIterator(storage)

    /** An iterator over a sequence of values of type `UByte`. */
    private class UByteArrayIterator(private val array: ByteArray) : Iterator<UByte> {
        override fun hasNext(): Boolean = index < array.size

        override fun next(): UByte = nextUByte()

        /**
         * Returns the next value in the sequence without boxing.
         */
        fun nextUByte(): UByte {
            // Past the end, this throws with the offending index as the message.
            if (index >= array.size) throw NoSuchElementException(index.toString())
            return array[index++].toUByte()
        }

        private var index = 0
    }
}
