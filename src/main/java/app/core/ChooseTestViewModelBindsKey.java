/*
 * A constant holder only: KEY is the string used in map lookups, and the private constructor
 * blocks instances.
 */
package app.core;

/**
 * Key of ChooseTestViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ChooseTestViewModelBindsKey {
    public static final String KEY = "app.core.ChooseTestViewModel";

    private ChooseTestViewModelBindsKey() {
    }
}
