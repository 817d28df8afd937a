/*
 * A single string constant for the map lookup; the private constructor leaves the class with no
 * instances.
 */
package app.core;

/**
 * Key of QuizSummaryViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class QuizSummaryViewModelBindsKey {
    public static final String KEY = "app.core.EmailViewModel";

    private QuizSummaryViewModelBindsKey() {
    }
}
