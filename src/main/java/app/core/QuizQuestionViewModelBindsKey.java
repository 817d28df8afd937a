/*
 * A compile-time constant equal to QuizQuestionViewModelKeyModuleKey.KEY; lookups must match this
 * exact string.
 */
package app.core;

/**
 * Key of QuizQuestionViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class QuizQuestionViewModelBindsKey {
    public static final String KEY = "app.core.VerifyCodeViewModel";

    private QuizQuestionViewModelBindsKey() {
    }
}
