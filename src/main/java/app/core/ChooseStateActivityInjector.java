/*
 * Wires ChooseStateActivity's dependencies through its setters, one static method each, next to
 * the component's inject method. Each static method only forwards the reference it gets, so any
 * handling of null or of a repeated call lies in the setter. The names of several methods differ
 * from the members they set, so the parameter type tells which member is set.
 */
package app.core;

import org.fenromex.pdd.ui.screens.choosestate.ChooseStateActivity;

/**
 * Injection of ChooseStateActivity; the component implements injectChooseState(). Each static method sets
 * one member of the activity.
 */
public interface ChooseStateActivityInjector {
    void injectChooseState(ChooseStateActivity instance);

    /**
     * This method stores the QuestionsProvider, through setQuestionsProvider.
     */
    static void injectExamSettings(ChooseStateActivity instance, QuestionsProvider questionsProvider) {
        instance.setQuestionsProvider(questionsProvider);
    }

    static void injectDatabaseHelper(ChooseStateActivity instance, DatabaseHelper databaseHelper) {
        instance.setDatabaseHelper(databaseHelper);
    }

    static void injectSubscriptionStorage(ChooseStateActivity instance, UsaStateStorage usaStatesManager) {
        instance.setUsaStatesManager(usaStatesManager);
    }

    static void injectStatisticsStorage(ChooseStateActivity instance, StatisticsRepository statistics) {
        instance.setStatistics(statistics);
    }

    static void injectLearningPlanRepository(ChooseStateActivity instance, PlanRepository learningPlanRepository) {
        instance.setLearningPlanRepository(learningPlanRepository);
    }

    static void injectUserProgressRepository(ChooseStateActivity instance, ThemesRepository themesRepository) {
        instance.setThemesRepository(themesRepository);
    }

    /**
     * This method and the next store the ExpressHelper and the TicketsRepository; match them by
     * parameter type, not by method name.
     */
    static void injectQuestionRepository(ChooseStateActivity instance, ExpressHelper expressHelper) {
        instance.setExpressHelper(expressHelper);
    }

    static void injectExamDateRepository(ChooseStateActivity instance, TicketsRepository ticketsRepository) {
        instance.setTicketsRepository(ticketsRepository);
    }

    static void injectHazardRepository(ChooseStateActivity instance, HazardRepository hazardRepository) {
        instance.setHazardRepository(hazardRepository);
    }

    static void injectFavoriteQuestionsManager(ChooseStateActivity instance, FavoriteQuestionsManager favoriteQuestionsManager) {
        instance.setFavoriteQuestionsManager(favoriteQuestionsManager);
    }

    /**
     * Passes the AbTestManager to setAppSettings, so the activity receives it as its app settings.
     */
    static void injectBillingManager(ChooseStateActivity instance, AbTestManager appSettings) {
        instance.setAppSettings(appSettings);
    }
}
