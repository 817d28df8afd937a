/*
 * Static-only holder whose provide always returns true, marking the view model as a member of the
 * key set.
 */
package app.core;

/**
 * Entry of ExamPassedViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class ExamPassedViewModelKeyModule {
    /**
     * The private constructor keeps this class static-only.
     */
    private ExamPassedViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
