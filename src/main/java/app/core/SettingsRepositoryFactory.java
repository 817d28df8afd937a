/*
 * Static factory that passes the uploader to ImplAdapter.INSTANCE.wrap and returns the result as
 * the repository; it cannot be instantiated.
 */
package app.core;

/**
 * Each call builds a new SurveyRepository; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class SettingsRepositoryFactory {
    private SettingsRepositoryFactory() {
    }

    public static SurveyRepository provide(SurveyAnswerUploader impl) {
        return ImplAdapter.INSTANCE.wrap(impl);
    }
}
