/*
 * Lets the graph fill MainMenuActivity. The component implements the abstract method, and the
 * static injectMembers assigns all eight dependencies in one call.
 */
package app.core;

import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity;

/**
 * Injection of the older main menu (MainMenuActivity); the component implements injectMainMenuActivity().
 * The static method sets its members.
 */
public interface MainMenuActivityInjector {
    void injectMainMenuActivity(MainMenuActivity instance);

    /**
     * Assigns the activity's fields directly, so they must be public to be reachable from this
     * package. They must be set before the activity reads them; the order of the lines does not
     * matter, since each writes its own field.
     */
    static void injectMembers(MainMenuActivity instance, AttributesSender attributesSender, LicenseManager licenseManager,
            LeaderboardRepository leaderboardsRepo, QuestionsProvider questionsProvider, ExpressHelper expressHelper,
            DayPassedTracker dailyStreakRepo, AbTestManager abTestManager, StatisticsRepository statistics) {
        instance.attributesSender = attributesSender;
        instance.licenseManager = licenseManager;
        instance.leaderboardsRepo = leaderboardsRepo;
        instance.questionsProvider = questionsProvider;
        instance.expressHelper = expressHelper;
        instance.dailyStreakRepo = dailyStreakRepo;
        instance.abTestManager = abTestManager;
        instance.statistics = statistics;
    }
}
