/*
 * Static factory for the study dashboard. provide forwards all eleven dependencies, unchanged and
 * in the same order, to DependencyFactory.createDashboardViewModel and returns what it builds.
 * Nothing is cached here, and the private constructor keeps the class from being instantiated, so
 * the provider that wraps provide decides how many dashboards exist.
 */
package app.core;

import android.app.Application;

/**
 * Each call builds a new StudyDashboardSync; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class AppNavigatorFactory {
    private AppNavigatorFactory() {
    }

    public static StudyDashboardSync provide(Application application, SelnodexRepository selnodexRepository,
            LeaderboardRepository leaderboardRepository, DayPassedTracker dailyStreakRepository,
            AbTestManager abTestManager, AppInfo appInfo, StatisticsRepository statistics,
            QuestionsProvider questionsProvider, FavoriteQuestionsManager favoriteQuestionsManager,
            SettingsStore settings, PlanRepository learningPlanRepository) {
        return DependencyFactory.INSTANCE.createDashboardViewModel(application, selnodexRepository, leaderboardRepository,
                dailyStreakRepository, abTestManager, appInfo, statistics, questionsProvider, favoriteQuestionsManager, settings,
                learningPlanRepository);
    }
}
