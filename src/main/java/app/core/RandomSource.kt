package app.core

/**
 * Holds only a static factory; no instance is needed to wrap a Random.
 */
abstract class RandomSource {
    companion object {
        /**
         * Wraps a `java.util.Random` instance as a [ComparatorUtils].
         */
        @JvmStatic
        fun asRandomSource(random: java.util.Random): ComparatorUtils = RandomSourceImpl(random)
    }
}
