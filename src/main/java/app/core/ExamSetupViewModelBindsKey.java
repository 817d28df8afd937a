/*
 * Holds a constant string key for the view model map in a class whose private constructor stops it
 * from being instantiated.
 */
package app.core;

/**
 * Key of ExamSetupViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ExamSetupViewModelBindsKey {
    public static final String KEY = "app.core.SubscriptionViewModel";

    private ExamSetupViewModelBindsKey() {
    }
}
