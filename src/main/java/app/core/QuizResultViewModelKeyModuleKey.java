/*
 * Only a string constant lives here; the private constructor keeps the class from being
 * instantiated.
 */
package app.core;

/**
 * Key of QuizResultViewModel in the activity component's view model key set (the class name).
 */
public final class QuizResultViewModelKeyModuleKey {
    public static final String KEY = "app.core.RestoreCodeViewModel";

    private QuizResultViewModelKeyModuleKey() {
    }
}
