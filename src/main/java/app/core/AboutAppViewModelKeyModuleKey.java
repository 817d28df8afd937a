/*
 * Holds one constant string key; the private constructor prevents instances.
 */
package app.core;

/**
 * Key of AboutAppViewModel in the activity component's view model key set (the class name).
 */
public final class AboutAppViewModelKeyModuleKey {
    public static final String KEY = "app.core.LinkViewModel";

    private AboutAppViewModelKeyModuleKey() {
    }
}
