/*
 * Declares the component's injectTest and six static helpers, each passing one dependency to one
 * TestActivity setter. Which member a helper sets follows from the setter it calls, not from its
 * name. injectExamSettings sets the pending navigator, injectQuestionRepository the session timer
 * and injectBillingManager the app settings. The other three set the question renderer, the answer
 * counter and the test repository.
 */
package app.core;

import org.fenromex.pdd.ui.screens.test.TestActivity;

/**
 * Injection of TestActivity; the component implements injectTest(). Each static method sets
 * one member of the activity.
 */
public interface TestActivityInjector {
    void injectTest(TestActivity instance);

    static void injectExamSettings(TestActivity instance, QuestionsProvider pendingNavigator) {
        instance.setPendingNavigator(pendingNavigator);
    }

    static void injectQuestionRepository(TestActivity instance, ExpressHelper sessionTimer) {
        instance.setSessionTimer(sessionTimer);
    }

    static void injectFavoriteQuestionsManager(TestActivity instance, FavoriteQuestionsManager questionRenderer) {
        instance.setQuestionRenderer(questionRenderer);
    }

    static void injectStatisticsStorage(TestActivity instance, StatisticsRepository answerCounter) {
        instance.setAnswerCounter(answerCounter);
    }

    static void injectTestStateRepository(TestActivity instance, TestRepository testRepository) {
        instance.setTestRepository(testRepository);
    }

    static void injectBillingManager(TestActivity instance, AbTestManager appSettings) {
        instance.setAppSettings(appSettings);
    }
}
