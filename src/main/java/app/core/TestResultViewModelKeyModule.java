/*
 * provide() always returns true, marking TestResultViewModel's entry in the key set; the class has
 * no instances.
 */
package app.core;

/**
 * Entry of TestResultViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class TestResultViewModelKeyModule {
    private TestResultViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
