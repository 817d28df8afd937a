/*
 * A string constant used as a key-set entry; the private constructor means no instance exists.
 */
package app.core;

/**
 * Key of TestVideoViewModel in the activity component's view model key set (the class name).
 */
public final class TestVideoViewModelKeyModuleKey {
    public static final String KEY = "app.core.PracticePlayerViewModel";

    private TestVideoViewModelKeyModuleKey() {
    }
}
