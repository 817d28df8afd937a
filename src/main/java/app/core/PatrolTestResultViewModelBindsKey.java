/*
 * The string is not tied to the class by the compiler, so renaming or moving the class needs it
 * changed by hand.
 */
package app.core;

/**
 * Key of PatrolTestResultViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class PatrolTestResultViewModelBindsKey {
    public static final String KEY = "app.core.PatrolTestResultViewModel";

    /**
     * Not instantiable; only the constant is used.
     */
    private PatrolTestResultViewModelBindsKey() {
    }
}
