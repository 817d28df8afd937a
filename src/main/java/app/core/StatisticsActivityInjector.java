/*
 * Declares the component's inject method plus static helpers that each pass one dependency to a
 * setter; for example, injectTestLauncher hands a TestLauncher to setTestStarter.
 */
package app.core;

import org.fenromex.pdd.ui.screens.statistics.StatisticsActivity;

/**
 * Injection of StatisticsActivity; the component implements injectStatistics(). Each static method sets
 * one member of the activity.
 */
public interface StatisticsActivityInjector {
    void injectStatistics(StatisticsActivity instance);

    /**
     * Static interface methods take the activity as a parameter and hold no state, so calling one
     * twice simply sets the member again.
     */
    static void injectTestLauncher(StatisticsActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }

    static void injectStatisticsStorage(StatisticsActivity instance, StatisticsRepository statisticsRepository) {
        instance.setStatisticsRepository(statisticsRepository);
    }

    static void injectUserProgressRepository(StatisticsActivity instance, ThemesRepository themesRepository) {
        instance.setThemesRepository(themesRepository);
    }

    static void injectEventTracker(StatisticsActivity instance, SelnodexRepository selnodexRepository) {
        instance.setSelnodexRepository(selnodexRepository);
    }
}
