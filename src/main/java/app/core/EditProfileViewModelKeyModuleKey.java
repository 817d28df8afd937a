/*
 * KEY has the same value as EditProfileViewModelBindsKey.KEY and is likewise inlined into its
 * readers at compile time.
 */
package app.core;

/**
 * Key of EditProfileViewModel in the activity component's view model key set (the class name).
 */
public final class EditProfileViewModelKeyModuleKey {
    public static final String KEY = "app.core.UserIdViewModel";

    private EditProfileViewModelKeyModuleKey() {
    }
}
