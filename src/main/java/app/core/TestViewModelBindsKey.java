/*
 * One string constant that keys a view model map; the private constructor blocks instantiation.
 */
package app.core;

/**
 * Key of TestViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class TestViewModelBindsKey {
    public static final String KEY = "app.core.SettingsViewModel3";

    private TestViewModelBindsKey() {
    }
}
