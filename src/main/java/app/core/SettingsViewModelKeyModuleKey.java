/*
 * Same string as SettingsViewModelBindsKey.KEY; both must change together if the class moves.
 */
package app.core;

/**
 * Key of SettingsViewModel in the activity component's view model key set (the class name).
 */
public final class SettingsViewModelKeyModuleKey {
    public static final String KEY = "app.core.SettingsViewModel";

    private SettingsViewModelKeyModuleKey() {
    }
}
