/*
 * provide() always returns true; only the key's presence in the set counts.
 */
package app.core;

/**
 * Entry of HomeViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class HomeViewModelKeyModule {
    private HomeViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
