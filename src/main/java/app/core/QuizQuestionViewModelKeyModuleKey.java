/*
 * Holds the same string as QuizQuestionViewModelBindsKey.KEY; the class cannot be instantiated.
 */
package app.core;

/**
 * Key of QuizQuestionViewModel in the activity component's view model key set (the class name).
 */
public final class QuizQuestionViewModelKeyModuleKey {
    public static final String KEY = "app.core.VerifyCodeViewModel";

    private QuizQuestionViewModelKeyModuleKey() {
    }
}
