/*
 * provide always returns true, the value that the set entry carries; the private constructor
 * blocks any instance.
 */
package app.core;

/**
 * Entry of MainMenuViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class MainMenuViewModelKeyModule {
    private MainMenuViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
