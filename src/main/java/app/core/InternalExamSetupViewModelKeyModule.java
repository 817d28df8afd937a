/*
 * provide always returns true, marking this entry present in the view model key set; the class
 * cannot be instantiated.
 */
package app.core;

/**
 * Entry of InternalExamSetupViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class InternalExamSetupViewModelKeyModule {
    private InternalExamSetupViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
