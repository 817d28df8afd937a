/*
 * provide always answers true; the entry's presence in the set is all it records, with no other
 * state.
 */
package app.core;

/**
 * Entry of QuizSummaryViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class QuizSummaryViewModelKeyModule {
    private QuizSummaryViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
