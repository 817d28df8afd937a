/*
 * A compile-time constant equal to QuizIntroViewModelKeyModuleKey.KEY; lookups must match this
 * exact string.
 */
package app.core;

/**
 * Key of QuizIntroViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class QuizIntroViewModelBindsKey {
    public static final String KEY = "app.core.RestoreViewModel";

    private QuizIntroViewModelBindsKey() {
    }
}
