/*
 * Static-only: the private constructor blocks instances, and the config reaches ResultPopupManager
 * unchanged.
 */
package app.core;

/**
 * Each call builds a new ResultPopupManager, the result screen's popup check, over the given config.
 */
public final class QuizConfigRepositoryFactory {
    private QuizConfigRepositoryFactory() {
    }

    public static ResultPopupManager provide(EffectiveConfig config) {
        return new ResultPopupManager(config);
    }
}
