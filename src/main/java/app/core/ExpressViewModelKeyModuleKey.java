/*
 * Holds the key set's constant string key; the private constructor stops the class from being
 * instantiated.
 */
package app.core;

/**
 * Key of ExpressViewModel in the activity component's view model key set (the class name).
 */
public final class ExpressViewModelKeyModuleKey {
    public static final String KEY = "app.core.QuestionViewModel";

    private ExpressViewModelKeyModuleKey() {
    }
}
