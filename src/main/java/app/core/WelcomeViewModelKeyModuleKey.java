/*
 * Constant-only holder of a class name string used as a map key; not instantiable.
 */
package app.core;

/**
 * Key of WelcomeViewModel in the activity component's view model key set (the class name).
 */
public final class WelcomeViewModelKeyModuleKey {
    public static final String KEY = "app.core.SettingsViewModel2";

    private WelcomeViewModelKeyModuleKey() {
    }
}
