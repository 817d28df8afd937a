/*
 * Growable float buffer that starts holding the given array's values, appends after them, and
 * builds a copy trimmed to the filled length.
 */
package app.core

internal class FloatListBuilder(bufferWithData: FloatArray) : PrimitiveArrayBuilder<FloatArray>() {
    var data: FloatArray = bufferWithData
        private set
    /**
     * Starts at the end of the given data, so new elements go after the existing values.
     */
    override var position: Int = bufferWithData.size
        private set

    init {
        // An empty starting array grows to capacity 10 here.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // Grows to at least double the size, e.g. size 10 needing 11 becomes 20.
            data = data.copyOf(requiredCapacity.coerceAtLeast(data.size * 2))
        }
    }

    fun add(element: Float) {
        ensureCapacity()
        data[position++] = element
    }

    override fun build(): FloatArray = data.copyOf(position)
}
