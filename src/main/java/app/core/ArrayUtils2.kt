/*
 * Compares and prints nested arrays element by element, recursing into object arrays and handing
 * each primitive or unsigned array to its own contentEquals or contentToString. deepToString sizes
 * a StringBuilder and passes it to appendDeepTo, which tracks the arrays currently being printed
 * so that an array nested inside itself prints as "[...]" instead of recursing forever.
 */
package app.core

object ArrayUtils2 {


    // Deep equals implementation
    fun deepEquals(
        a: Array<out Any?>?,
        b: Array<out Any?>?
    ): Boolean {
        // The same reference, including both being null, is equal without looking at any element.
        if (a === b) return true
        if (a == null || b == null) return false
        val length = a.size
        if (b.size != length) return false

        for (i in 0..<length) {
            val e1 = a[i]
            val e2 = b[i]

            // Identical or both-null elements match at once; exactly one null is a mismatch.
            if (e1 === e2) continue
            if (e1 == null || e2 == null) return false

            // Contents are compared only when both sides are the same array kind; intArrayOf(1)
            // against longArrayOf(1) falls to the last branch, where == on two distinct array
            // objects compares references and gives false.
            val eq = if (e1 is Array<*> && e2 is Array<*>) {
                deepEquals(e1, e2)
            } else if (e1 is ByteArray && e2 is ByteArray) {
                e1.contentEquals(e2)
            } else if (e1 is ShortArray && e2 is ShortArray) {
                e1.contentEquals(e2)
            } else if (e1 is IntArray && e2 is IntArray) {
                e1.contentEquals(e2)
            } else if (e1 is LongArray && e2 is LongArray) {
                e1.contentEquals(e2)
            } else if (e1 is FloatArray && e2 is FloatArray) {
                e1.contentEquals(e2)
            } else if (e1 is DoubleArray && e2 is DoubleArray) {
                e1.contentEquals(e2)
            } else if (e1 is CharArray && e2 is CharArray) {
                e1.contentEquals(e2)
            } else if (e1 is BooleanArray && e2 is BooleanArray) {
                e1.contentEquals(e2)
            } else if (e1 is UByteArray && e2 is UByteArray) {
                e1.contentEquals(e2)
            } else if (e1 is UShortArray && e2 is UShortArray) {
                e1.contentEquals(e2)
            } else if (e1 is UIntArray && e2 is UIntArray) {
                e1.contentEquals(e2)
            } else if (e1 is ULongArray && e2 is ULongArray) {
                e1.contentEquals(e2)
            } else {
                e1 == e2
            }

            if (!eq) return false
        }
        return true
    }

    // Deep toString implementation
    fun deepToString(array: Array<out Any?>?): String {
        if (array == null) return "null"
        // Calculate an initial capacity for the StringBuilder.
        // Estimate average of 5 chars per element (e.g., "1, 22, 3").
        val bufferLength = 2 + (array.size.coerceAtMost(Int.MAX_VALUE / 5) * 5)
        val sb = StringBuilder(bufferLength)

        // Use helper to handle the results and handle cycle detection
        appendDeepTo(array, sb, mutableListOf())
        return sb.toString()
    }

    /**
     * Callers start with an empty path; an array already in it prints as "[...]".
     */
    fun appendDeepTo(
        array: Array<out Any?>,
        sb: StringBuilder,
        path: MutableList<Array<out Any?>>
    ) {
        // contains uses array equality, which is reference identity, so only this exact object
        // already on the path counts as a cycle; for a = arrayOf<Any?>(1, null) with a[1] = a, the
        // output is "[1, [...]]".
        if (path.contains(array)) {
            sb.append("[...]")
            return
        }
        path.add(array)
        sb.append('[')

        for (i in array.indices) {
            if (i != 0) sb.append(", ")

            val element = array[i]
            when (element) {
                null -> sb.append("null")
                is Array<*> -> appendDeepTo(element, sb, path)
                is ByteArray -> sb.append(element.contentToString())
                is ShortArray -> sb.append(element.contentToString())
                is IntArray -> sb.append(element.contentToString())
                is LongArray -> sb.append(element.contentToString())
                is FloatArray -> sb.append(element.contentToString())
                is DoubleArray -> sb.append(element.contentToString())
                is CharArray -> sb.append(element.contentToString())
                is BooleanArray -> sb.append(element.contentToString())
                is UByteArray -> sb.append(element.contentToString())
                is UShortArray -> sb.append(element.contentToString())
                is UIntArray -> sb.append(element.contentToString())
                is ULongArray -> sb.append(element.contentToString())
                else -> sb.append(element.toString())
            }
        }

        sb.append(']')
        // Removing on exit keeps only the current ancestors in path, so the same array appearing
        // twice as siblings prints in full both times.
        path.removeAt(path.lastIndex)
    }
}
