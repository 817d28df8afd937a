/*
 * Holds one string constant that keys a view model map entry; the private constructor keeps the
 * class from ever being instantiated.
 */
package app.core;

/**
 * Key of TestReviewViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class TestReviewViewModelBindsKey {
    public static final String KEY = "app.core.TestResultViewModel";

    private TestReviewViewModelBindsKey() {
    }
}
