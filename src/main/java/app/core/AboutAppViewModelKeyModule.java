/*
 * provide() always returns true; the private constructor keeps the class from being instantiated.
 */
package app.core;

/**
 * Entry of AboutAppViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class AboutAppViewModelKeyModule {
    private AboutAppViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
