/*
 * Holds the same key string as the binds key, so both lookups name one class.
 */
package app.core;

/**
 * Key of DebugSettingsViewModel in the activity component's view model key set (the class name).
 */
public final class DebugSettingsViewModelKeyModuleKey {
    public static final String KEY = "app.core.AdBannerViewModel";

    private DebugSettingsViewModelKeyModuleKey() {
    }
}
