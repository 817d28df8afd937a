/*
 * The provide method always returns true, which places this view model in the key set.
 */
package app.core;

/**
 * Entry of PatrolTestViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class PatrolTestViewModelKeyModule {
    private PatrolTestViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
