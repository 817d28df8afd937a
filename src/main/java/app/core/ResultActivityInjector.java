/*
 * Declares the injection entry point for ResultActivity, plus static helpers that each pass one
 * dependency to one setter on the activity. Every helper makes a single setter call with its
 * argument and returns nothing. Several helper names do not describe what they set:
 * injectReviewManager sets the daily streak repository and injectBillingManager sets the A/B test
 * manager. When changing the wiring, go by the setter each helper calls, not by the helper's name.
 */
package app.core;

import com.exam.data.remote_config.RemoteConfig;

import org.fenromex.pdd.ui.screens.result.ResultActivity;

public interface ResultActivityInjector {
    void injectResult(ResultActivity resultActivity);

    /**
     * Sets the questions provider, whatever the exam-settings name suggests.
     */
    static void injectExamSettings(ResultActivity instance, QuestionsProvider questionsProvider) {
        instance.setQuestionsProvider(questionsProvider);
    }

    static void injectTestLauncher(ResultActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }

    /**
     * Sets the daily streak repository, not a review manager.
     */
    static void injectReviewManager(ResultActivity instance, DayPassedTracker dailyStreakRepository) {
        instance.setDailyStreakRepository(dailyStreakRepository);
    }

    static void injectRemoteConfig(ResultActivity instance, RemoteConfig remoteConfig) {
        instance.setRemoteConfig(remoteConfig);
    }

    static void injectStatisticsStorage(ResultActivity instance, StatisticsRepository statistics) {
        instance.setStatistics(statistics);
    }

    /**
     * Sets the express helper, not a question repository.
     */
    static void injectQuestionRepository(ResultActivity instance, ExpressHelper expressHelper) {
        instance.setExpressHelper(expressHelper);
    }

    static void injectTestStateRepository(ResultActivity instance, TestRepository testRepository) {
        instance.setTestRepository(testRepository);
    }

    /**
     * Sets the hazard test data storage.
     */
    static void injectHazardAssets(ResultActivity instance, HazardSettings hazardTestDataStorage) {
        instance.setHazardTestDataStorage(hazardTestDataStorage);
    }

    static void injectHazardClipsStorage(ResultActivity instance, ClipsListStorage hazardClipsListStorage) {
        instance.setHazardClipsListStorage(hazardClipsListStorage);
    }

    /**
     * Sets the hazard main data storage.
     */
    static void injectHazardProgressStorage(ResultActivity instance, DataStorage hazardMainDataStorage) {
        instance.setHazardMainDataStorage(hazardMainDataStorage);
    }

    /**
     * Sets the tickets repository, not an exam date store.
     */
    static void injectExamDateRepository(ResultActivity instance, TicketsRepository ticketsRepository) {
        instance.setTicketsRepository(ticketsRepository);
    }

    /**
     * Sets the themes repository.
     */
    static void injectUserProgressRepository(ResultActivity instance, ThemesRepository themesRepository) {
        instance.setThemesRepository(themesRepository);
    }

    /**
     * Sets the SelnodexRepository, which has no other tie to the eventTracker name.
     */
    static void injectEventTracker(ResultActivity instance, SelnodexRepository selnodexRepository) {
        instance.setSelnodexRepository(selnodexRepository);
    }

    static void injectLeaderboardRepository(ResultActivity instance, LeaderboardRepository leaderboardRepository) {
        instance.setLeaderboardRepository(leaderboardRepository);
    }

    /**
     * Sets the A/B test manager, not a billing manager.
     */
    static void injectBillingManager(ResultActivity instance, AbTestManager abTestManager) {
        instance.setAbTestManager(abTestManager);
    }

    /**
     * Sets the hazard file download repository, which takes a ResultRepository.
     */
    static void injectMediaCache(ResultActivity instance, ResultRepository hazardFileDownloadRepository) {
        instance.setHazardFileDownloadRepository(hazardFileDownloadRepository);
    }

    /**
     * Sets the road signs tickets data storage, not a navigator.
     */
    static void injectScreenNavigator(ResultActivity instance, RoadSignTicketPrefs roadSignsTicketsDataStorage) {
        instance.setRoadSignsTicketsDataStorage(roadSignsTicketsDataStorage);
    }

    /**
     * Sets the user identity.
     */
    static void injectAppPreferences(ResultActivity instance, UserIdentity userId) {
        instance.setUserId(userId);
    }
}
