/*
 * Holds the key set's constant string key; the private constructor stops the class from being
 * instantiated.
 */
package app.core;

/**
 * Key of ExamPassedViewModel in the activity component's view model key set (the class name).
 */
public final class ExamPassedViewModelKeyModuleKey {
    public static final String KEY = "app.core.RefundViewModel";

    private ExamPassedViewModelKeyModuleKey() {
    }
}
