/*
 * Each static method writes one dependency straight into a public field of LeaderboardActivity:
 * the license manager, the two leaderboard repositories and the statistics. injectLeaderboard is
 * left for the component to implement. The setters can run in any order, and none of them checks
 * for null.
 */
package app.core;

import org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard.LeaderboardActivity;

/**
 * Injection of the older LeaderboardActivity; the activity component implements injectLeaderboard().
 * Each static method sets one member of the activity.
 */
public interface LeaderboardActivityInjector {
    void injectLeaderboard(LeaderboardActivity instance);

    static void injectLicenseManager(LeaderboardActivity instance, SelnodexRepository licenseManager) {
        instance.licenseManager = licenseManager;
    }

    static void injectLeaderboardsRepo(LeaderboardActivity instance, LeaderboardRepository repository) {
        instance.leaderboardsRepo = repository;
    }

    static void injectDailyStreakRepo(LeaderboardActivity instance, StreakRepository repository) {
        instance.dailyStreakRepo = repository;
    }

    static void injectStatistics(LeaderboardActivity instance, StatisticsRepository statistics) {
        instance.statistics = statistics;
    }
}
