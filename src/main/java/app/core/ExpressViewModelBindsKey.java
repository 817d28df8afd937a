/*
 * Holds a constant string key for the view model map in a class whose private constructor stops it
 * from being instantiated.
 */
package app.core;

/**
 * Key of ExpressViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ExpressViewModelBindsKey {
    public static final String KEY = "app.core.QuestionViewModel";

    private ExpressViewModelBindsKey() {
    }
}
