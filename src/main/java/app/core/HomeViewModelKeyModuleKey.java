/*
 * Must stay equal to HomeViewModelBindsKey.KEY, or the entries stop matching.
 */
package app.core;

/**
 * Key of HomeViewModel in the activity component's view model key set (the class name).
 */
public final class HomeViewModelKeyModuleKey {
    public static final String KEY = "app.core.HomeViewModel";

    private HomeViewModelKeyModuleKey() {
    }
}
