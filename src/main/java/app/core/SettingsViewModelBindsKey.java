/*
 * Holds the map key as a string constant, which must match SettingsViewModel's fully qualified
 * class name.
 */
package app.core;

/**
 * Key of SettingsViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class SettingsViewModelBindsKey {
    public static final String KEY = "app.core.SettingsViewModel";

    private SettingsViewModelBindsKey() {
    }
}
