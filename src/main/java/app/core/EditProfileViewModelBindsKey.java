/*
 * KEY is a compile-time String constant, so the Java compiler inlines it into every reader, and
 * changing it means recompiling those readers.
 */
package app.core;

/**
 * Key of EditProfileViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class EditProfileViewModelBindsKey {
    public static final String KEY = "app.core.UserIdViewModel";

    private EditProfileViewModelBindsKey() {
    }
}
