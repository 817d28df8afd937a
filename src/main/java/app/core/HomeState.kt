/*
 * Holds a snapshot of the home learning card. Because it is a data class with lambda fields, two
 * states compare equal only when their counts, labels and click lambdas all match, and the lambdas
 * match only as the same instances.
 */
package app.core

/**
 * The learning card of the home screen ([LearningSection]), built by [HomeStateBuilder]:
 * answered and total question counts, the daily streak, the licence label, the trophy
 * illustration and the card's three click targets.
 */
data class HomeState(
    val completedCount: Int,
    val totalQuestions: Int,
    val streak: Int,
    val permitAbm: TextResource,
    val clickSettings: () -> Unit,
    val clickStatistics: () -> Unit,
    val clickLeaderboard: () -> Unit,
    val trophyImage: UiIllustration,
) {
    /**
     * One shared instance, so its no-op lambdas are always the same objects; the trophy starts out
     * as the Rocket illustration.
     */
    companion object {
        /** Empty counts, no label and no-op clicks, shown until the builder's first state. */
        val DEFAULT = HomeState(
            completedCount = 0,
            totalQuestions = 0,
            streak = 0,
            permitAbm = TextResource.LiteralText(""),
            clickSettings = {},
            clickStatistics = {},
            clickLeaderboard = {},
            trophyImage = UiIllustration.Rocket,
        )
    }
}
