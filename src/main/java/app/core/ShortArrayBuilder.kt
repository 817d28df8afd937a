/*
 * Growable ShortArray that starts with the given data, appends at position, and builds a copy
 * trimmed to position.
 */
package app.core

internal class ShortArrayBuilder(bufferWithData: ShortArray) :
  PrimitiveArrayBuilder<ShortArray>() {
  private var storage: ShortArray = bufferWithData
  override var position: Int = storage.size

  init {
    ensureCapacity(10)
  }

  override fun ensureCapacity(requiredCapacity: Int) {
    if (storage.size < requiredCapacity) {
      // Grows to at least double the size, e.g. size 10 needing 11 becomes 20.
      storage = storage.copyOf(requiredCapacity.coerceAtLeast(storage.size * 2))
    }
  }

  fun append(element: Short) {
    ensureCapacity()
    storage[this.position++] = element
  }

  override fun build() = storage.copyOf(position)
}
