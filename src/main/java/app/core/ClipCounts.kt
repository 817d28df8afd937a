/*
 * Models clip counts as four variants; each derives primaryCount from its own fields and copies
 * allClipsCount into totalClipsCount, so callers can read both numbers without matching on the
 * variant.
 */
package app.core

sealed class ClipCounts(
    val primaryCount: Int,
    val totalClipsCount: Int,
) {
    abstract val allClipsCount: Int

    data class Unviewed(val unviewedCount: Int, override val allClipsCount: Int) : ClipCounts(
        primaryCount = unviewedCount,
        totalClipsCount = allClipsCount,
    )

    /**
     * All sums both bands: 2 zero-to-three clips plus 3 four-to-five clips give a primaryCount of
     * 5.
     */
    data class All(
        val zeroToThreeCount: Int,
        val fourToFiveCount: Int,
        override val allClipsCount: Int,
    ) : ClipCounts(
        primaryCount = zeroToThreeCount + fourToFiveCount,
        totalClipsCount = allClipsCount,
    )

    data class ZeroToThree(val zeroToThreeCount: Int, override val allClipsCount: Int) : ClipCounts(
        primaryCount = zeroToThreeCount,
        totalClipsCount = allClipsCount,
    )

    data class FourToFive(val fourToFiveCount: Int, override val allClipsCount: Int) : ClipCounts(
        primaryCount = fourToFiveCount,
        totalClipsCount = allClipsCount,
    )
}
