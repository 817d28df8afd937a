/*
 * provide always answers true, which is the entry's whole content: being listed is what the set
 * records.
 */
package app.core;

/**
 * Entry of QuizResultViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class QuizResultViewModelKeyModule {
    private QuizResultViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
