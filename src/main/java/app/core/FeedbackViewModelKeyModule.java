/*
 * provide() always returns true, because being listed is the whole entry and the value carries
 * nothing else.
 */
package app.core;

/**
 * Entry of FeedbackViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class FeedbackViewModelKeyModule {
    private FeedbackViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
