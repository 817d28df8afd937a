/*
 * KEY must equal the key string of the matching map entry, or lookups miss.
 */
package app.core;

/**
 * Key of DebugSettingsViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class DebugSettingsViewModelBindsKey {
    public static final String KEY = "app.core.AdBannerViewModel";

    private DebugSettingsViewModelBindsKey() {
    }
}
