/*
 * provide() always returns true; the private constructor prevents instances.
 */
package app.core;

/**
 * Entry of SettingsViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class SettingsViewModelKeyModule {
    private SettingsViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
