/*
 * A static provider whose provide() always returns true, so its only meaning is membership in a
 * key set where presence matters.
 */
package app.core;

/**
 * Entry of TestReviewViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class TestReviewViewModelKeyModule {
    private TestReviewViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
