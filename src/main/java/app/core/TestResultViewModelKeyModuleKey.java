/*
 * A constant holder whose one string serves as a key in a view model key set; the private
 * constructor means it is never instantiated.
 */
package app.core;

/**
 * Key of TestResultViewModel in the activity component's view model key set (the class name).
 */
public final class TestResultViewModelKeyModuleKey {
    public static final String KEY = "app.core.TestViewModel";

    private TestResultViewModelKeyModuleKey() {
    }
}
