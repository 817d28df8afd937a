package app.core

import android.app.Application

object DependencyFactory {
    fun createDashboardViewModel(
        ctx: Application,
        selnodexRepository: SelnodexRepository,
        leaderboardRepository: LeaderboardRepository,
        dailyStreakRepository: DayPassedTracker,
        abTestManager: AbTestManager,
        appInfo: AppInfo,
        statistics: StatisticsRepository,
        questionsProvider: QuestionsProvider,
        favoriteQuestionsManager: FavoriteQuestionsManager,
        settings: SettingsStore,
        learningPlanRepository: PlanRepository
    ): StudyDashboardSync {
        // The arguments are given in a different order from the parameters above; selnodexRepository
        // goes ninth, so the order must follow the StudyDashboardSync constructor, not this
        // signature.
        return StudyDashboardSync(
            ctx,
            leaderboardRepository,
            dailyStreakRepository,
            abTestManager,
            appInfo,
            statistics,
            questionsProvider,
            favoriteQuestionsManager,
            selnodexRepository,
            settings,
            learningPlanRepository
        )
    }
}
