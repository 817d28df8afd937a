/*
 * Holds the same string as QuizListViewModelBindsKey.KEY; the class cannot be instantiated.
 */
package app.core;

/**
 * Key of QuizListViewModel in the activity component's view model key set (the class name).
 */
public final class QuizListViewModelKeyModuleKey {
    public static final String KEY = "app.core.QuizViewModel2";

    private QuizListViewModelKeyModuleKey() {
    }
}
