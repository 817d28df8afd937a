/*
 * The static setters assign fields directly, so those activity fields must stay non-private. They
 * are filled after construction, not through a constructor.
 */
package app.core;

import org.fenromex.pdd.ui.screens.learningplan.LearningPlanActivity;

/**
 * Injection of LearningPlanActivity; the component implements injectLearningPlanActivity(). Each static
 * method sets one member of the activity.
 */
public interface LearningPlanActivityInjector {
    /**
     * Must run before the activity reads questionsProvider, statistics or abTestManager, because
     * they are unset until then.
     */
    void injectLearningPlanActivity(LearningPlanActivity instance);

    static void injectQuestionsProvider(LearningPlanActivity instance, QuestionsProvider questionsProvider) {
        instance.questionsProvider = questionsProvider;
    }

    static void injectStatistics(LearningPlanActivity instance, StatisticsRepository statistics) {
        instance.statistics = statistics;
    }

    static void injectAbTestManager(LearningPlanActivity instance, AbTestManager abTestManager) {
        instance.abTestManager = abTestManager;
    }
}
