/*
 * The component implements the single abstract method, and each static helper passes one
 * dependency to the handler through a setter.
 */
package app.core;

import org.fenromex.pdd.util.notifications.FirebaseMessagingHandler;

/**
 * Injection of FirebaseMessagingHandler; the component implements injectMessagingHandler(). Each static method sets
 * one member of the service.
 */
public interface FirebaseMessagingHandlerInjector {
    void injectMessagingHandler(FirebaseMessagingHandler instance);

    static void injectLeaderboardRepository(FirebaseMessagingHandler instance, LeaderboardRepository leaderboardRepository) {
        instance.setLeaderboardRepository(leaderboardRepository);
    }

    /**
     * Hands the SettingsStore to the handler's setSettings.
     */
    static void injectLocaleManager(FirebaseMessagingHandler instance, SettingsStore settings) {
        instance.setSettings(settings);
    }
}
