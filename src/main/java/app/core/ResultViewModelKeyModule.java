/*
 * provide always returns true, which is the key-set entry for its view model; the class has no
 * instances.
 */
package app.core;

/**
 * Entry of ResultViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class ResultViewModelKeyModule {
    private ResultViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
