package app.core;

/**
 * Key of ProfileSetupViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ProfileSetupViewModelBindsKey {
    public static final String KEY = "app.core.DeveloperSettingsViewModel";

    private ProfileSetupViewModelBindsKey() {
    }
}
