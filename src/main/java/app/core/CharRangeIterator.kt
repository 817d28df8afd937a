/*
 * Iterates chars from first to last by step, with last included. An empty range starts with
 * hasNext false, and nextChar then throws.
 */
package app.core

internal class CharRangeIterator(first: Char, last: Char, private val step: Int) : CharIterator() {
    private val last: Int = last.code

    /**
     * Indicates whether there are more elements to iterate.
     */
    private var hasNextElement = if (this.step > 0) first <= last else first >= last
    private var nextValue = if (!this.hasNextElement) this.last else first.code.toInt()

    override fun hasNext(): Boolean {
        return this.hasNextElement
    }

    override fun nextChar(): Char {
        val value = this.nextValue
        // Reaching last returns it once and ends the iteration; for example, 'a' to 'c' with step
        // 1 yields a, b, c.
        if (value == last) {
            if (!this.hasNextElement) throw NoSuchElementException()
            this.hasNextElement = false
        } else {
            nextValue += this.step
        }

        return value.toChar()
    }
}
