package app.core;

/**
 * Entry of ProfileSetupViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class ProfileSetupViewModelKeyModule {
    private ProfileSetupViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
