/*
 * Its provide() always returns true and only marks presence in the key set; no other value is
 * possible.
 */
package app.core;

/**
 * Entry of TestViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class TestViewModelKeyModule {
    private TestViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
