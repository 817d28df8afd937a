/*
 * Stateless helpers that map indices between a list and a reversed view of it.
 * reversedIteratorIndex does no range check: with five elements, 4 gives 0, -1 gives 5 and 5 gives
 * -1.
 */
package app.core

/**
 * Index arithmetic of reversed list views: position i of the view is position lastIndex - i of
 * the list it wraps. Out-of-range indices throw IndexOutOfBoundsException.
 */
object ListIndexMath {
    /** Element index in the wrapped list of view element [index] (0..lastIndex). */
    fun reversedElementIndex(list: List<*>, index: Int): Int {
        // On an empty list the range 0..-1 is empty, so every index throws. With five elements,
        // view index 1 maps to 3.
        if (index !in 0..list.lastIndex) throw IndexOutOfBoundsException("Element index $index must be in range [${0..list.lastIndex}].")
        return list.lastIndex - index
    }

    /** Iterator position in the wrapped list for view position [index] (0..size). */
    fun reversedPositionIndex(list: List<*>, index: Int): Int {
        // Positions run one past the last element: with five elements, 0 maps to 5 and 5 maps to
        // 0.
        if (index !in 0..list.size) throw IndexOutOfBoundsException("Position index $index must be in range [${0..list.size}].")
        return list.size - index
    }

    /** View index of the wrapped list's iterator index [index]; -1 and size map past the ends. */
    fun reversedIteratorIndex(list: List<*>, index: Int): Int = list.lastIndex - index
}
