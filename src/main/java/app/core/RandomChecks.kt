/*
 * Refuses empty ranges through require, which throws IllegalArgumentException with the message;
 * for example, (5, 5) and (7, 3) both fail. log2 of 0 gives -1, because all 32 bits count as
 * leading zeros.
 */
package app.core

/**
 * Argument checks and bit helpers shared by the [ComparatorUtils] range methods.
 */
object RandomChecks {
    /** A range [from, until) must not be empty. */
    fun checkRange(from: Int, until: Int) =
        require(until > from) { "Random range is empty: [$from, $until)." }

    fun checkRangeLong(from: Long, until: Long) =
        require(until > from) { "Random range is empty: [$from, $until)." }

    /** Index of the highest set bit, e.g. 8 gives 3; meant for positive values. */
    fun log2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
}
