/*
 * Exposes a BufferedReader as a lazy sequence of lines. hasNext reads one line ahead, and next
 * hands that line out. All iterators share one reader, so lines taken by one are gone for the
 * others.
 */
package app.core

import java.io.BufferedReader

class LineSequence(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        private var nextLine: String? = null
        private var done = false

        override fun hasNext(): Boolean {
            if (nextLine == null && !done) {
                nextLine = reader.readLine()
                // Once readLine returns null, this flag stops any further reads.
                if (nextLine == null) done = true
            }
            return nextLine != null
        }

        override fun next(): String {
            if (!hasNext()) throw NoSuchElementException()
            val line = nextLine
            nextLine = null
            return line!!
        }
    }
}
