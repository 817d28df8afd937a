/*
 * Carries the same string as PatrolTestViewModelBindsKey.KEY, kept in step by hand.
 */
package app.core;

/**
 * Key of PatrolTestViewModel in the activity component's view model key set (the class name).
 */
public final class PatrolTestViewModelKeyModuleKey {
    public static final String KEY = "app.core.ChooseStateViewModel";

    private PatrolTestViewModelKeyModuleKey() {
    }
}
