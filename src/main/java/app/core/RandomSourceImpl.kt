/*
 * Every value comes from the wrapped Random, so seeding that Random fixes the whole sequence.
 */
package app.core

/**
 * A [ComparatorUtils] drawing from a `java.util.Random`: the Random's own methods give ints,
 * longs, booleans and floats, and [nextBits] takes the upper bits of its next int.
 */
internal class RandomSourceImpl(private val impl: java.util.Random) : ComparatorUtils() {
    /**
     * For example, 8 keeps the top 8 bits (0..255). For 0, the shift of 32 acts as 0, but the mask
     * (-0 shr 31 = 0) forces the result to 0.
     */
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = impl.nextInt()

    override fun nextInt(bound: Int): Int = impl.nextInt(bound)

    override fun nextLong(): Long = impl.nextLong()

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    override fun nextFloat(): Float = impl.nextFloat()
}
