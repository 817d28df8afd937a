/*
 * Provides a constant true; ComponentViewModelFactory.create only checks key presence and reads no
 * such value.
 */
package app.core;

/**
 * Entry of WelcomeViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class WelcomeViewModelKeyModule {
    private WelcomeViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
