/*
 * Holds only a string constant; the private constructor keeps the class from being instantiated.
 */
package app.core;

/**
 * Key of QuizSummaryViewModel in the activity component's view model key set (the class name).
 */
public final class QuizSummaryViewModelKeyModuleKey {
    public static final String KEY = "app.core.EmailViewModel";

    private QuizSummaryViewModelKeyModuleKey() {
    }
}
