/*
 * Sets up member injection of ResetStatisticsFragment. The component implements
 * injectResultSummary, and each of the seven static helpers takes the fragment and one dependency
 * and passes that dependency to one setter of the fragment.
 */
package app.core;

/**
 * Injection of ResetStatisticsFragment (the graph's ResultSummaryFragment: the same seven members);
 * the component implements injectResultSummary(). Each static method sets one member.
 */
public interface ResultSummaryFragmentInjector {
    void injectResultSummary(ResetStatisticsFragment instance);

    static void injectStatisticsStorage(ResetStatisticsFragment instance, StatisticsRepository statistics) {
        instance.setStatistics(statistics);
    }

    static void injectLearningPlanRepository(ResetStatisticsFragment instance, PlanRepository learningPlanRepository) {
        instance.setLearningPlanRepository(learningPlanRepository);
    }

    /**
     * Takes a ThemesRepository and sets the fragment's themes repository.
     */
    static void injectUserProgressRepository(ResetStatisticsFragment instance, ThemesRepository themesRepository) {
        instance.setThemesRepository(themesRepository);
    }

    /**
     * Takes an ExpressHelper and sets the fragment's expressHelper.
     */
    static void injectQuestionRepository(ResetStatisticsFragment instance, ExpressHelper expressHelper) {
        instance.setExpressHelper(expressHelper);
    }

    static void injectExamDateRepository(ResetStatisticsFragment instance, TicketsRepository ticketsRepository) {
        instance.setTicketsRepository(ticketsRepository);
    }

    static void injectHazardRepository(ResetStatisticsFragment instance, HazardRepository hazardRepository) {
        instance.setHazardRepository(hazardRepository);
    }

    static void injectFavoriteQuestionsManager(ResetStatisticsFragment instance, FavoriteQuestionsManager favoriteQuestionsManager) {
        instance.setFavoriteQuestionsManager(favoriteQuestionsManager);
    }
}
