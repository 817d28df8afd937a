/*
 * Bundles the question counts and the two button callbacks for the reset-progress screen.
 */
package app.core

data class ResetProgressScreenInfo(
    val remainingQuestionsCount: Int,
    val totalQuestionsCount: Int,
    val onKeepProgressClick: () -> Unit,
    val onResetProgressClick: () -> Unit,
) {
    companion object {
        /**
         * Sample values whose callbacks do nothing.
         */
        val preview = ResetProgressScreenInfo(
            remainingQuestionsCount = 467,
            totalQuestionsCount = 772,
            onKeepProgressClick = { },
            onResetProgressClick = { },
        )
    }
}
