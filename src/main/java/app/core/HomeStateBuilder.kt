/*
 * Keeps a live HomeState for the home screen. Five source flows are combined only as triggers:
 * their values are discarded. On each emission, buildState re-reads counts, the streak and the
 * avatar directly from the repositories and storage. stateIn starts eagerly in the given scope and
 * serves a zeroed placeholder until the first build. Click callbacks in every built state route
 * back through onEvent.
 */
package app.core

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

/**
 * Assembles the live [HomeState] for the home screen from every contributing
 * source (statistics, daily streak, current time, selected US state and the
 * current leaderboard). The state is rebuilt on each upstream change.
 */
class HomeStateBuilder(
    scope: CoroutineScope,
    private val questionsProvider: QuestionsProvider,
    private val dailyStreakRepository: DayPassedTracker,
    private val onEvent: (HomeUiEvent) -> Unit,
    private val statistics: StatisticsRepository,
    currentDateTime: CurrentDateTime,
    usaStatesManager: UsaStateStorage,
    private val leaderboardSharedPrefsStorage: LeaderboardSharedPrefsStorage,
) {
    /**
     * combine emits only after every source has emitted at least once. Until then the placeholder
     * is shown, with zero counts, an empty label and the Rocket trophy.
     */
    val state: StateFlow<HomeState> = combine(
        statistics.progress,
        // The day-passed events carry no start value; one is emitted up front so combine can run.
        dailyStreakRepository.getDayPassedState().onStart { emit(Unit) },
        currentDateTime.now,
        usaStatesManager.state,
        leaderboardSharedPrefsStorage.state,
    ) { _, _, _, _, _ -> Unit }
        .map { buildState() }
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            HomeState(
                completedCount = 0,
                totalQuestions = 0,
                streak = 0,
                permitAbm = TextResource.LiteralText(""),
                clickSettings = {},
                clickStatistics = {},
                clickLeaderboard = {},
                trophyImage = UiIllustration.Rocket,
            ),
        )

    private fun onClickSettings() {
        onEvent(HomeUiEvent.DailyStreakClick)
    }

    private fun onClickStatistics() {
        onEvent(HomeUiEvent.StatisticsClick)
    }

    private fun onClickLeaderboard() {
        onEvent(HomeUiEvent.LearningSectionClick)
    }

    /**
     * Runs in the combine pipeline on every trigger and reads the statistics and question lists
     * synchronously, only to take their sizes.
     */
    private fun buildState(): HomeState {
        val completedCount = statistics.getSuccessQuestions().size
        val totalQuestions = questionsProvider.getQuestions().size
        // The streak is counted against the wall-clock Date() at build time, not against the value
        // from currentDateTime.now that triggered this rebuild.
        val streak = dailyStreakRepository.countDaysPassed(Date())

        // The region picks the permit label. For the US it is the selected state's display name as
        // literal text; the other branches use the same resource with a region-specific argument,
        // e.g. UkMoto passes "MOTO".
        val permitAbm: TextResource = when (val r = FeatureFlags.region) {
            is Region.UnitedStates -> TextResource.LiteralText(r.state.displayName)
            is Region.UnitedKingdom -> TextResource.ResourceTextValue(ActionIcons.BMW, listOf("B"))
            Region.Poland -> TextResource.ResourceTextValue(ActionIcons.BMW, listOf("B"))
            is Region.UkMoto -> TextResource.ResourceTextValue(ActionIcons.BMW, listOf("MOTO"))
            is Region.UkAdi -> TextResource.ResourceTextValue(ActionIcons.BMW, listOf("ADI"))
            is Region.UkCd -> TextResource.ResourceTextValue(ActionIcons.BMW, listOf("LGV+PCV"))
            else -> TextResource.ResourceTextValue(ActionIcons.BMW, listOf("АБМ"))
        }
        // Reads the storage's current value rather than the combined one; with no avatar selected
        // the trophy falls back to Rocket.
        val trophyImage = leaderboardSharedPrefsStorage.state.value.selectedAvatarId?.let { UiIllustration.fromId(it) }
            ?: UiIllustration.Rocket

        return HomeState(
            completedCount = completedCount,
            totalQuestions = totalQuestions,
            streak = streak,
            permitAbm = permitAbm,
            clickSettings = { onClickSettings() },
            clickStatistics = { onClickStatistics() },
            clickLeaderboard = { onClickLeaderboard() },
            trophyImage = trophyImage,
        )
    }
}
