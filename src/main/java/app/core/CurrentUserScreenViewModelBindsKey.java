/*
 * Holds the view model's fully qualified class name as a string constant, so lookups need no class
 * reference.
 */
package app.core;

/**
 * Map key of the older own profile's view model (ProfileActivity).
 */
public final class CurrentUserScreenViewModelBindsKey {
    private CurrentUserScreenViewModelBindsKey() {
    }

    public static final String KEY = "org.fenromex.pdd.ui.screens.profile.screens.currentuser.CurrentUserScreenViewModel";
}
