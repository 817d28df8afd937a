package app.core

/**
 * Wraps a ShortArray without copying it, so writes through either one are seen by both.
 */
public inline class UShortArray
@PublishedApi
internal constructor(@PublishedApi internal val storage: ShortArray) : Collection<UShort> {

    /** Creates an array of [size] elements, all zero. */
    public constructor(size: Int) : this(ShortArray(size))

    /** Returns the array element at the given [index]. This method can be called using the index operator. */
    public inline operator fun get(index: Int): UShort = storage[index].toUShort()

    /** Sets the element at the given [index] to the given [value]. This method can be called using the index operator. */
    public inline operator fun set(index: Int, value: UShort) {
        // Keeps the same 16 bits: 65535u is stored as -1 and read back as 65535u.
        storage[index] = value.toShort()
    }

    /** Returns the number of elements in the array. */
    public override inline val size: Int
        get() = storage.size

    public override fun contains(element: UShort): Boolean {
        // Matches on the raw bit pattern, so 65535u is found as the stored short -1.
        return storage.contains(element.toShort())
    }

    public override fun containsAll(elements: Collection<UShort>): Boolean {
        // Accepts any collection; an element that is not a UShort makes the result false instead
        // of throwing.
        return (elements as Collection<*>).all() { it is UShort && storage.contains(it.toShort())  }
    }

    public override fun isEmpty(): Boolean = storage.size == 0

    public override fun iterator(): Iterator<UShort> = ElementIterator(storage)

    private class ElementIterator(private val array: ShortArray) : Iterator<UShort> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        // Past the end it throws NoSuchElementException carrying the index that was asked for.
        override fun next(): UShort =
            if (index < array.size) array[index++].toUShort() else throw NoSuchElementException(index.toString())
    }
}
