/*
 * Connects the app component to ExamApp: injectExamApp is the component's entry point, and each
 * static helper hands one dependency to an ExamApp setter. Nine helpers pass a Provider, so those
 * dependencies wait for ExamApp to ask for them. The worker factory and the survey repository are
 * passed as finished objects, so both exist as soon as injection runs.
 */
package app.core;

import androidx.hilt.work.HiltWorkerFactory;

import com.exam.data.remote_config.RemoteConfig;

import javax.inject.Provider;

import org.fenromex.pdd.ExamApp;

/**
 * Injection of the app; the app component implements injectExamApp(). Each static method sets one
 * member of ExamApp. Members typed Provider receive lazy, memoizing providers: nothing is built
 * until the app first calls get().
 */
public interface ExamAppInjector {
    void injectExamApp(ExamApp app);

    /**
     * Passed directly rather than through a Provider, so the worker factory is already built when
     * this runs.
     */
    static void injectWorkerFactory(ExamApp instance, HiltWorkerFactory workerFactory) {
        instance.setWorkerFactory(workerFactory);
    }

    /**
     * The helpers are static interface methods, so they are called on ExamAppInjector itself and
     * need no component instance.
     */
    static void injectLeaderboardRepository(ExamApp instance, Provider<LeaderboardRepository> leaderboardRepository) {
        instance.setLeaderboardRepository(leaderboardRepository);
    }

    static void injectDatabaseHelper(ExamApp instance, Provider<DatabaseHelper> databaseHelper) {
        instance.setDatabaseHelper(databaseHelper);
    }

    static void injectExamSettings(ExamApp instance, Provider<QuestionsProvider> questionsProvider) {
        instance.setQuestionsProvider(questionsProvider);
    }

    static void injectBillingManager(ExamApp instance, Provider<AbTestManager> abTestManager) {
        instance.setAbTestManager(abTestManager);
    }

    static void injectAnalytics(ExamApp instance, Provider<AppInfo> appInfo) {
        instance.setAppInfo(appInfo);
    }

    static void injectRemoteConfig(ExamApp instance, Provider<RemoteConfig> remoteConfig) {
        instance.setRemoteConfig(remoteConfig);
    }

    static void injectAppPreferences(ExamApp instance, Provider<UserIdentity> userId) {
        instance.setUserId(userId);
    }

    static void injectSubscriptionStorage(ExamApp instance, Provider<UsaStateStorage> usaStatesManager) {
        instance.setUsaStatesManager(usaStatesManager);
    }

    static void injectEventTracker(ExamApp instance, Provider<SelnodexRepository> selnodexRepository) {
        instance.setSelnodexRepository(selnodexRepository);
    }

    /**
     * This is the second direct hand-over: the survey repository is built before injection, not on
     * first use.
     */
    static void injectSettingsRepository(ExamApp instance, SurveyRepository surveyRepository) {
        instance.setSurveyRepository(surveyRepository);
    }
}
