/*
 * Holds the string the component's view model maps use for this entry; the private constructor
 * blocks instances.
 */
package app.core;

/**
 * Key of TestResultViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class TestResultViewModelBindsKey {
    public static final String KEY = "app.core.TestViewModel";

    private TestResultViewModelBindsKey() {
    }
}
