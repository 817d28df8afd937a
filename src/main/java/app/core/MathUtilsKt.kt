/*
 * Reduces a first value plus any extra values to their maximum or minimum; with no extras the
 * first value comes back.
 */
package app.core

import kotlin.math.max
import kotlin.math.min

fun maxFloat(float: Float, vararg other: Float): Float {
    var max = float
    // A NaN anywhere makes the result NaN, because kotlin.math.max propagates it.
    for (element in other) max = max(max, element)
    return max
}

fun maxInt(int: Int, vararg other: Int): Int {
    var max = int
    for (element in other) max = max(max, element)
    return max
}

// Returns a when both are equal.
fun <T : Comparable<T>> maxComparable(a: T, b: T): T {
    return if (a >= b) a else b
}

fun minFloat(float: Float, vararg other: Float): Float {
    var min = float
    for (element in other) min = min(min, element)
    return min
}
