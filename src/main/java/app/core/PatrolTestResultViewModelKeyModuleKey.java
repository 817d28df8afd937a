/*
 * Carries the same string as PatrolTestResultViewModelBindsKey.KEY; the two are kept equal by
 * hand.
 */
package app.core;

/**
 * Key of PatrolTestResultViewModel in the activity component's view model key set (the class name).
 */
public final class PatrolTestResultViewModelKeyModuleKey {
    public static final String KEY = "app.core.PatrolTestResultViewModel";

    private PatrolTestResultViewModelKeyModuleKey() {
    }
}
