/*
 * provide always returns true; what counts is that the class is listed in the key set, not the
 * value returned.
 */
package app.core;

/**
 * Entry of ChecklistProgressViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class ChecklistProgressViewModelKeyModule {
    private ChecklistProgressViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
