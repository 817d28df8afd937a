package app.core;

/**
 * Key of ProfileSetupViewModel in the activity component's view model key set (the class name).
 */
public final class ProfileSetupViewModelKeyModuleKey {
    public static final String KEY = "app.core.DeveloperSettingsViewModel";

    private ProfileSetupViewModelKeyModuleKey() {
    }
}
