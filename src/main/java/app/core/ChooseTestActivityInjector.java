/*
 * Each static helper takes an activity and one dependency and passes that dependency to a single
 * setter. The helpers do no checks and keep no state, so they can run in any order, and a second
 * call just replaces the value. The member that ends up set is the one named by the setter in each
 * body, so trace a dependency through that call rather than through the method name.
 */
package app.core;

import org.fenromex.pdd.ui.screens.choosetest.ChooseTestActivity;

/**
 * Injection of ChooseTestActivity; the component implements injectChooseTest(). Each static method sets
 * one member of the activity.
 */
public interface ChooseTestActivityInjector {
    void injectChooseTest(ChooseTestActivity instance);

    static void injectTestLauncher(ChooseTestActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }

    static void injectExamSettings(ChooseTestActivity instance, QuestionsProvider navigator) {
        instance.setNavigator(navigator);
    }

    static void injectExamDateRepository(ChooseTestActivity instance, TicketsRepository ticketsRepository) {
        instance.setTicketsRepository(ticketsRepository);
    }

    static void injectAnalytics(ChooseTestActivity instance, AppInfo appInfo) {
        instance.setAppInfo(appInfo);
    }

    static void injectHazardAssets(ChooseTestActivity instance, HazardSettings settingsRepository) {
        instance.setSettingsRepository(settingsRepository);
    }

    static void injectHazardClipsStorage(ChooseTestActivity instance, ClipsListStorage analytics) {
        instance.setAnalytics(analytics);
    }

    static void injectMediaCache(ChooseTestActivity instance, ResultRepository preferences) {
        instance.setPreferences(preferences);
    }

    /**
     * This method and injectHazardStatsStorage both take a DataStorage, so the compiler cannot
     * tell them apart. Swapping the two calls would put the hazard storage into setMainDataStorage
     * without any error.
     */
    static void injectHazardProgressStorage(ChooseTestActivity instance, DataStorage hazardMainDataStorage) {
        instance.setHazardMainDataStorage(hazardMainDataStorage);
    }

    static void injectHazardStatsStorage(ChooseTestActivity instance, DataStorage mainDataStorage) {
        instance.setMainDataStorage(mainDataStorage);
    }

    static void injectEventTracker(ChooseTestActivity instance, SelnodexRepository selnodexRepository) {
        instance.setSelnodexRepository(selnodexRepository);
    }

    static void injectHazardRepository(ChooseTestActivity instance, HazardRepository hazardRepository) {
        instance.setHazardRepository(hazardRepository);
    }
}
