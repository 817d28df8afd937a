/*
 * provide returns true unconditionally, which marks the class as listed.
 */
package app.core;

/**
 * Entry of DebugSettingsViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class DebugSettingsViewModelKeyModule {
    private DebugSettingsViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
