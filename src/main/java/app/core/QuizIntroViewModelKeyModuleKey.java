/*
 * Holds the same string as QuizIntroViewModelBindsKey.KEY; the class cannot be instantiated.
 */
package app.core;

/**
 * Key of QuizIntroViewModel in the activity component's view model key set (the class name).
 */
public final class QuizIntroViewModelKeyModuleKey {
    public static final String KEY = "app.core.RestoreViewModel";

    private QuizIntroViewModelKeyModuleKey() {
    }
}
