package app.core

/**
 * Wrapper class around some iterator factory.
 */
internal class IteratorFactoryIterable(
  private val iteratorFactory: () -> Iterator<Any?>
) : Iterable<Any?> {
  /**
   * Calls the factory each time, so every iteration starts fresh.
   */
  override fun iterator(): Iterator<Any?> {
    return IteratorWrapper(
      source = iteratorFactory()
    )
  }
}
