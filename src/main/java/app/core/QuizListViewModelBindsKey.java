/*
 * A compile-time constant equal to QuizListViewModelKeyModuleKey.KEY; lookups must match this
 * exact string.
 */
package app.core;

/**
 * Key of QuizListViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class QuizListViewModelBindsKey {
    public static final String KEY = "app.core.QuizViewModel2";

    private QuizListViewModelBindsKey() {
    }
}
