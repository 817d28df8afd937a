/*
 * Holds the key set's constant string key; the private constructor stops the class from being
 * instantiated.
 */
package app.core;

/**
 * Key of ExamSetupViewModel in the activity component's view model key set (the class name).
 */
public final class ExamSetupViewModelKeyModuleKey {
    public static final String KEY = "app.core.SubscriptionViewModel";

    private ExamSetupViewModelKeyModuleKey() {
    }
}
