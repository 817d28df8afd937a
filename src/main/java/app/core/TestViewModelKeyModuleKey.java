/*
 * A key-set string constant; the private constructor keeps the class free of instances.
 */
package app.core;

/**
 * Key of TestViewModel in the activity component's view model key set (the class name).
 */
public final class TestViewModelKeyModuleKey {
    public static final String KEY = "app.core.SettingsViewModel3";

    private TestViewModelKeyModuleKey() {
    }
}
