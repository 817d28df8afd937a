/*
 * Holds one constant string used as a map key; the class cannot be instantiated.
 */
package app.core;

/**
 * Key of AboutAppViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class AboutAppViewModelBindsKey {
    public static final String KEY = "app.core.LinkViewModel";

    private AboutAppViewModelBindsKey() {
    }
}
