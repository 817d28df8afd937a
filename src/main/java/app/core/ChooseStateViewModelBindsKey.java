/*
 * A constant holder only: KEY is the lookup string, and the private constructor keeps the class
 * from being instantiated.
 */
package app.core;

/**
 * Key of ChooseStateViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ChooseStateViewModelBindsKey {
    public static final String KEY = "app.core.UsaStatesViewModel";

    private ChooseStateViewModelBindsKey() {
    }
}
