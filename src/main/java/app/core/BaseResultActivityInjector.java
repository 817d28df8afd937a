/*
 * Field injection for BaseResultActivity. Each static helper assigns one dependency straight to
 * the activity's field, with no null check. Whatever is passed, null included, is stored as is,
 * and a second call replaces the first. The helpers are independent, so their order does not
 * matter.
 */
package app.core;

import org.fenromex.pdd.ui.screens.result.screens.base.BaseResultActivity;

/**
 * Injection of BaseResultActivity; the component implements injectBaseResultActivity(). Each static method sets one
 * member of the activity.
 */
public interface BaseResultActivityInjector {
    /**
     * Takes the base type, so any BaseResultActivity subclass can be passed.
     */
    void injectBaseResultActivity(BaseResultActivity instance);

    static void injectTestStarter(BaseResultActivity instance, TestLauncher testStarter) {
        instance.testStarter = testStarter;
    }

    static void injectQuestionsProvider(BaseResultActivity instance, QuestionsProvider questionsProvider) {
        instance.questionsProvider = questionsProvider;
    }

    static void injectLicenseManager(BaseResultActivity instance, LicenseManager licenseManager) {
        instance.licenseManager = licenseManager;
    }

    static void injectDailyStreakRepo(BaseResultActivity instance, DayPassedTracker dailyStreakRepo) {
        instance.dailyStreakRepo = dailyStreakRepo;
    }

    static void injectLeaderboardsRepo(BaseResultActivity instance, LeaderboardRepository leaderboardsRepo) {
        instance.leaderboardsRepo = leaderboardsRepo;
    }

    static void injectAbTestManager(BaseResultActivity instance, AbTestManager abTestManager) {
        instance.abTestManager = abTestManager;
    }

    static void injectFavoriteQuestionsManager(BaseResultActivity instance, FavoriteQuestionsManager favoriteQuestionsManager) {
        instance.favoriteQuestionsManager = favoriteQuestionsManager;
    }
}
