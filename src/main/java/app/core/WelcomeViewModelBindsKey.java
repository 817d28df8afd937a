/*
 * Constant-only holder of a class name string; the private constructor prevents instances.
 */
package app.core;

/**
 * Key of WelcomeViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class WelcomeViewModelBindsKey {
    public static final String KEY = "app.core.SettingsViewModel2";

    private WelcomeViewModelBindsKey() {
    }
}
