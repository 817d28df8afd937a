/*
 * provide always returns true, which marks the entry as present; the private constructor keeps the
 * class static-only.
 */
package app.core;

/**
 * Entry of QuizIntroViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class QuizIntroViewModelKeyModule {
    private QuizIntroViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
