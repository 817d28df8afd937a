/*
 * Pairs the component's injection entry point for the profile activity with static methods that
 * each assign one activity field directly. The methods are independent of one another, so their
 * order has no effect, and none checks its argument for null.
 */
package app.core;

import org.fenromex.pdd.ui.screens.profile.screens.currentuser.ProfileActivity;

/**
 * Injection of the older ProfileActivity; the activity component implements injectProfile(). Each
 * static method sets one member of the activity.
 */
public interface ProfileActivityInjector {
    void injectProfile(ProfileActivity instance);

    static void injectLeaderboardsRepo(ProfileActivity instance, LeaderboardRepository repository) {
        instance.leaderboardsRepo = repository;
    }

    static void injectLicenseManager(ProfileActivity instance, SelnodexRepository licenseManager) {
        instance.licenseManager = licenseManager;
    }

    static void injectDailyStreakRepo(ProfileActivity instance, StreakRepository repository) {
        instance.dailyStreakRepo = repository;
    }

    static void injectAbTestManager(ProfileActivity instance, AbTestManager abTestManager) {
        instance.abTestManager = abTestManager;
    }
}
