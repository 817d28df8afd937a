/*
 * ScreenType is sealed and holds only data objects, so a when over it can be exhaustive without an
 * else branch.
 */
package app.core

/** Where the newer buy screen was opened from: its offer's heading follows it. */
enum class SourceType { Hazard, Onboarding, ExpressMode, LeaderboardPrizeExpired, Default }

/** The screens the newer buy screen's offer names (the buy screen itself by default). */
sealed class ScreenType {
    data object Main : ScreenType()
    data object Exam : ScreenType()
    data object BuyExam : ScreenType()
}
