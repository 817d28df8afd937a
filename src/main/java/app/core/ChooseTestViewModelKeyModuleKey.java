/*
 * KEY holds the same string as ChooseTestViewModelBindsKey.KEY, and the private constructor blocks
 * instances.
 */
package app.core;

/**
 * Key of ChooseTestViewModel in the activity component's view model key set (the class name).
 */
public final class ChooseTestViewModelKeyModuleKey {
    public static final String KEY = "app.core.ChooseTestViewModel";

    private ChooseTestViewModelKeyModuleKey() {
    }
}
