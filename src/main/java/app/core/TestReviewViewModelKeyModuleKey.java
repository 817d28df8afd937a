/*
 * A constant holder for a string key used in a key-set lookup; its private constructor forbids
 * instances.
 */
package app.core;

/**
 * Key of TestReviewViewModel in the activity component's view model key set (the class name).
 */
public final class TestReviewViewModelKeyModuleKey {
    public static final String KEY = "app.core.TestResultViewModel";

    private TestReviewViewModelKeyModuleKey() {
    }
}
