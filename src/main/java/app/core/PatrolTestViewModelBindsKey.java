/*
 * The key is a hand-written string that the compiler does not check against any class.
 */
package app.core;

/**
 * Key of PatrolTestViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class PatrolTestViewModelBindsKey {
    public static final String KEY = "app.core.ChooseStateViewModel";

    /**
     * Not instantiable; only the constant is used.
     */
    private PatrolTestViewModelBindsKey() {
    }
}
