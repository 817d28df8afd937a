/*
 * KEY holds the same string as ChooseStateViewModelBindsKey.KEY, and the private constructor keeps
 * the class from being instantiated.
 */
package app.core;

/**
 * Key of ChooseStateViewModel in the activity component's view model key set (the class name).
 */
public final class ChooseStateViewModelKeyModuleKey {
    public static final String KEY = "app.core.UsaStatesViewModel";

    private ChooseStateViewModelKeyModuleKey() {
    }
}
