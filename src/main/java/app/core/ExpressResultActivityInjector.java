/*
 * Member injection for ExpressResultActivity: the component implements
 * injectExpressResultActivity, and each static method assigns one dependency straight to a field
 * of the activity. Because these methods sit in another package from the activity, every field
 * they write must be public. No method checks its argument, so a null is stored as given and an
 * earlier value is overwritten.
 */
package app.core;

import org.fenromex.pdd.ui.screens.result.screens.express.ExpressResultActivity;

/**
 * Injection of ExpressResultActivity; the component implements injectExpressResultActivity(). Each static method sets one
 * member of the activity.
 */
public interface ExpressResultActivityInjector {
    void injectExpressResultActivity(ExpressResultActivity instance);

    /**
     * The licence manager, leaderboards, express helper and questions provider are set in turn.
     */
    static void injectLicenseManager(ExpressResultActivity instance, LicenseManager licenseManager) {
        instance.licenseManager = licenseManager;
    }

    static void injectLeaderboardsRepo(ExpressResultActivity instance, LeaderboardRepository leaderboardsRepo) {
        instance.leaderboardsRepo = leaderboardsRepo;
    }

    static void injectExpressHelper(ExpressResultActivity instance, ExpressHelper expressHelper) {
        instance.expressHelper = expressHelper;
    }

    static void injectQuestionsProvider(ExpressResultActivity instance, QuestionsProvider questionsProvider) {
        instance.questionsProvider = questionsProvider;
    }

    /**
     * A TestLauncher goes into the field testStarter.
     */
    static void injectTestStarter(ExpressResultActivity instance, TestLauncher testStarter) {
        instance.testStarter = testStarter;
    }

    /**
     * The DayPassedTracker is stored as dailyStreakRepo.
     */
    static void injectDailyStreakRepo(ExpressResultActivity instance, DayPassedTracker dailyStreakRepo) {
        instance.dailyStreakRepo = dailyStreakRepo;
    }

    static void injectAbTestManager(ExpressResultActivity instance, AbTestManager abTestManager) {
        instance.abTestManager = abTestManager;
    }

    static void injectFavoriteQuestionsManager(ExpressResultActivity instance, FavoriteQuestionsManager favoriteQuestionsManager) {
        instance.favoriteQuestionsManager = favoriteQuestionsManager;
    }

    /**
     * The StatisticsRepository fills the field statistics.
     */
    static void injectStatistics(ExpressResultActivity instance, StatisticsRepository statistics) {
        instance.statistics = statistics;
    }
}
