/*
 * Collects ints in a backing array that grows as needed, and build returns a copy trimmed to the
 * number of appended values.
 */
package app.core

internal class IntArrayBuilder(
    @JvmField
    public var data: IntArray
) : PrimitiveArrayBuilder<IntArray>() {

    private var size: Int = data.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requested: Int) {
        if (data.size < requested) {
            // Capacity at least doubles: a 10-slot array asked for 11 grows to max(11, 20) = 20.
            data = data.copyOf(maxOf(requested, data.size * 2))
        }
    }

    override val position: Int get() = size

    fun append(element: Int) {
        ensureCapacity()
        val res = data
        val idx = size++
        res[idx] = element
    }

    override fun build(): IntArray = data.copyOf(size)
}
