/*
 * Lists how QuestionFragment receives its dependencies: the component's injectQuestion fills the
 * fragment, with one static setter for each dependency.
 */
package app.core;

import com.exam.data.remote_config.RemoteConfig;

/**
 * Injection of QuestionFragment; the component implements injectQuestion(). Each static method sets
 * one member of the fragment.
 */
public interface QuestionFragmentInjector {
    /**
     * The fragment's injected members stay unset until this runs for that instance.
     */
    void injectQuestion(QuestionFragment instance);

    /**
     * Each setter replaces its member, so calling one again overwrites the earlier value.
     */
    static void injectRemoteConfig(QuestionFragment instance, RemoteConfig remoteConfig) {
        instance.setRemoteConfig(remoteConfig);
    }

    static void injectFavoriteQuestionsManager(QuestionFragment instance, FavoriteQuestionsManager favoriteQuestionsManager) {
        instance.setFavoriteQuestionsManager(favoriteQuestionsManager);
    }

    static void injectMediaCache(QuestionFragment instance, ResultRepository fileDownloadRepository) {
        instance.setFileDownloadRepository(fileDownloadRepository);
    }

    static void injectLocaleManager(QuestionFragment instance, SettingsStore settings) {
        instance.setSettings(settings);
    }
}
