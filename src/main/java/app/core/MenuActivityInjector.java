/*
 * Lets the component fill MenuActivity. injectMenu is the component's entry point for a whole
 * activity, and each static helper forwards one dependency to one setter, with no checks or
 * ordering of its own. Helpers are matched to members by the parameter type and the setter they
 * call, so adding a member means adding a helper that calls that member's setter.
 */
package app.core;

import com.exam.data.remote_config.RemoteConfig;
import com.exam.data.services.push.LocalPushScheduler;
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity;

/**
 * Injection of MenuActivity; the component implements injectMenu(). Each static method sets
 * one member of the activity.
 */
public interface MenuActivityInjector {
    void injectMenu(MenuActivity instance);

    static void injectTestLauncher(MenuActivity instance, TestLauncher testStarter) {
        // These helpers call setters rather than writing fields, so each injected property of
        // MenuActivity needs a public setter; making one private breaks the call here.
        instance.setTestStarter(testStarter);
    }

    static void injectEventTracker(MenuActivity instance, SelnodexRepository selnodexRepository) {
        instance.setSelnodexRepository(selnodexRepository);
    }

    static void injectRemoteConfig(MenuActivity instance, RemoteConfig remoteConfig) {
        instance.setRemoteConfig(remoteConfig);
    }

    static void injectLeaderboardRepository(MenuActivity instance, LeaderboardRepository leaderboardRepository) {
        instance.setLeaderboardRepository(leaderboardRepository);
    }

    static void injectAnalytics(MenuActivity instance, AppInfo appInfo) {
        instance.setAppInfo(appInfo);
    }

    static void injectLearningPlanRepository(MenuActivity instance, PlanRepository learningPlanRepository) {
        instance.setLearningPlanRepository(learningPlanRepository);
    }

    static void injectLocalPushScheduler(MenuActivity instance, LocalPushScheduler localPushScheduler) {
        instance.setLocalPushScheduler(localPushScheduler);
    }

    static void injectLeaderboardStorage(MenuActivity instance, LeaderboardSharedPrefsStorage leaderboardPrefsStorage) {
        instance.setLeaderboardPrefsStorage(leaderboardPrefsStorage);
    }

    static void injectAppPreferences(MenuActivity instance, UserIdentity userId) {
        instance.setUserId(userId);
    }

    static void injectChecklistSync(MenuActivity instance, DownloadChecklistPointsUseCase downloadChecklistPointsUseCase) {
        instance.setDownloadChecklistPointsUseCase(downloadChecklistPointsUseCase);
    }

    static void injectAppNavigator(MenuActivity instance, StudyDashboardSync attributesSender) {
        instance.setAttributesSender(attributesSender);
    }
}
