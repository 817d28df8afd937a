/*
 * A static provider that always returns true, because the key set records only whether an entry is
 * present.
 */
package app.core;

/**
 * Entry of TestVideoViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class TestVideoViewModelKeyModule {
    private TestVideoViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
