/*
 * A non-instantiable holder whose provide() always returns true, so callers get a constant flag
 * rather than a built object.
 */
package app.core;

/**
 * Entry of EditProfileViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class EditProfileViewModelKeyModule {
    private EditProfileViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
