/*
 * Random number generator base: subclasses supply only nextBits, and the other methods build their
 * values from those raw bits. Bounded draws use a power-of-two shortcut, a rejection loop for
 * other widths, and draw-until-in-range when the width overflows. The Default companion forwards
 * every call to a ThreadLocalRandom-backed generator from PlatformRandom.
 */
package app.core

import java.io.Serializable
import java.util.concurrent.ThreadLocalRandom

abstract class ComparatorUtils {
    open fun nextBoolean(): Boolean {
        return this.nextBits(1) != 0
    }

    open fun nextInt(): Int {
        return this.nextBits(32)
    }

    open fun nextInt(bound: Int): Int {
        return nextInt(0, bound)
    }

    open fun nextInt(from: Int, until: Int): Int {
        RandomChecks.checkRange(from, until)
        val n = until - from
        var rnd: Int
        // If until - from wraps past Int.MAX_VALUE, n is negative, and the else branch draws full
        // Ints until one lands in [from, until).
        if (n > 0 || n == Int.MIN_VALUE) {
            // Among positive n, this holds only for powers of two; it also holds for
            // Int.MIN_VALUE. n = 8 takes the shortcut, while 6 and -6 gives 2, so n = 6 falls to
            // the loop.
            if (n and -n == n) {
                rnd = this.nextBits(RandomChecks.log2(n))
                return from + rnd
            }
            // bits - rnd is the start of the size-n block holding bits. If that block would end
            // past Int.MAX_VALUE, the sum wraps negative and the draw is redone, so a partial top
            // block cannot favour low results.
            do {
                val bits = this.nextInt().ushr(1)
                rnd = bits % n
            } while (bits - rnd + (n - 1) < 0)

            return from + rnd
        } else {
            do {
                rnd = this.nextInt()
            } while (from > rnd || rnd >= until)


            return rnd
        }
    }

    open fun nextLong(): Long {
        return (this.nextInt().toLong() shl 32) + this.nextInt().toLong()
    }

    open fun nextLong(bound: Long): Long {
        return this.nextLong(0L, bound)
    }

    open fun nextLong(from: Long, until: Long): Long {
        RandomChecks.checkRangeLong(from, until)
        val n = until - from
        var rnd: Long
        if (n > 0L) {
            // The single set bit lies in the low word, is exactly 2^32 (nHigh == 1), or lies
            // higher (random high bits over a full low Int). Masking with 4294967295L keeps an
            // Int's 32 bits without sign extension.
            if (n and -n == n) {
                val nLow = n.toInt()
                val nHigh = n.ushr(32).toInt()
                rnd = if (nLow != 0) {
                    this.nextBits(RandomChecks.log2(nLow)).toLong() and 4294967295L
                } else if (nHigh == 1) {
                    this.nextInt().toLong() and 4294967295L
                } else {
                    val n1 = this.nextBits(RandomChecks.log2(nHigh)).toLong()
                    val n2 = this.nextInt().toLong() and 4294967295L
                    (n1 shl 32) + n2
                }

                return from + rnd
            }
            do {
                val bits = this.nextLong().ushr(1)
                rnd = bits % n
            } while (bits - rnd + (n - 1L) < 0L)

            return from + rnd
        } else {
            do {
                rnd = this.nextLong()
            } while (from > rnd || rnd >= until)


            return rnd
        }
    }

    open fun nextFloat(): Float {
        // Gives multiples of 2^-24 in [0, 1); the largest is (2^24 - 1) / 2^24.
        return this.nextBits(24).toFloat() / (1 shl 24).toFloat()
    }

    abstract fun nextBits(bitCount: Int): Int

    companion object Default : ComparatorUtils(), Serializable {
        private val defaultRandom: ComparatorUtils = PlatformRandom.instance.defaultRandom()

        /**
         * Serialization writes DefaultSerialized instead, and its readResolve returns Default, so
         * deserializing yields the same singleton.
         */
        private fun writeReplace(): Any {
            return DefaultSerialized
        }

        override fun nextBits(bitCount: Int): Int {
            return defaultRandom.nextBits(bitCount)
        }

        override fun nextBoolean(): Boolean {
            return defaultRandom.nextBoolean()
        }

        override fun nextInt(): Int {
            return defaultRandom.nextInt()
        }

        override fun nextInt(bound: Int): Int {
            return defaultRandom.nextInt(bound)
        }

        override fun nextInt(from: Int, until: Int): Int {
            return defaultRandom.nextInt(from, until)
        }

        override fun nextLong(): Long {
            return defaultRandom.nextLong()
        }

        override fun nextLong(bound: Long): Long {
            return defaultRandom.nextLong(bound)
        }

        override fun nextLong(from: Long, until: Long): Long {
            return defaultRandom.nextLong(from, until)
        }

        override fun nextFloat(): Float {
            return defaultRandom.nextFloat()
        }

        private object DefaultSerialized : Serializable {
            private fun readResolve(): Any {
                return Default
            }
        }
    }
}

/**
 * Source of the default generator behind [ComparatorUtils.Default]: the platform's thread-local
 * random, so no instance is shared between threads.
 */
class PlatformRandom {
    /**
     * JVM Int shifts use the count mod 32, so ushr(32) alone would return the whole Int for
     * bitCount 0. The mask (-bitCount).shr(31) is 0 there and -1 for any positive count. For
     * example, bitCount 3 keeps the top three bits, 0 to 7.
     */
    fun defaultRandom(): ComparatorUtils = object : ComparatorUtils() {
        // The upper bitCount bits of a random Int; 0 bits gives 0.
        override fun nextBits(bitCount: Int): Int =
            ThreadLocalRandom.current().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    companion object {
        val instance = PlatformRandom()
    }
}
