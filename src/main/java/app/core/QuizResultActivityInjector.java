/*
 * Each static helper writes one dependency straight into a field of QuizResultActivity, so those
 * fields must stay visible from this package. The helpers are independent and can run in any
 * order; a later call replaces the earlier value.
 */
package app.core;

import org.fenromex.pdd.ui.screens.result.screens.quiz.QuizResultActivity;

/**
 * Injection of QuizResultActivity; the component implements injectQuizResultActivity(). Each static method sets one
 * member of the activity.
 */
public interface QuizResultActivityInjector {
    void injectQuizResultActivity(QuizResultActivity instance);

    static void injectLicenseManager(QuizResultActivity instance, LicenseManager licenseManager) {
        // The helpers only assign: there is no null check, so a null passed in ends up in the
        // field.
        instance.licenseManager = licenseManager;
    }

    static void injectLeaderboardsRepo(QuizResultActivity instance, LeaderboardRepository leaderboardsRepo) {
        instance.leaderboardsRepo = leaderboardsRepo;
    }

    static void injectTestStarter(QuizResultActivity instance, TestLauncher testStarter) {
        // This is a field assignment, while QuizActivityInjector sets its activity's launcher
        // through a setter.
        instance.testStarter = testStarter;
    }

    static void injectQuestionsProvider(QuizResultActivity instance, QuestionsProvider questionsProvider) {
        instance.questionsProvider = questionsProvider;
    }

    static void injectDailyStreakRepo(QuizResultActivity instance, DayPassedTracker dailyStreakRepo) {
        instance.dailyStreakRepo = dailyStreakRepo;
    }

    static void injectAbTestManager(QuizResultActivity instance, AbTestManager abTestManager) {
        instance.abTestManager = abTestManager;
    }

    static void injectFavoriteQuestionsManager(QuizResultActivity instance, FavoriteQuestionsManager favoriteQuestionsManager) {
        instance.favoriteQuestionsManager = favoriteQuestionsManager;
    }
}
