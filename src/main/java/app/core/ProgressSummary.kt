package app.core

/**
 * Hazard progress totals: clips attempted out of all clips, and the score out of the maximum.
 */
data class ProgressSummary(
    val attempts: Int,
    val maxAttempts: Int,
    val totalScore: Int,
    val maxScore: Int,
)
