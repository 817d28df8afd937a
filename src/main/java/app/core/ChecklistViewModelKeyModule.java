/*
 * provide always returns true; what counts is that the class is listed in the key set.
 */
package app.core;

/**
 * Entry of ChecklistViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class ChecklistViewModelKeyModule {
    private ChecklistViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
