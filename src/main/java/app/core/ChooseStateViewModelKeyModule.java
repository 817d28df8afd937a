/*
 * provide() always returns true, so only the entry's presence carries meaning, and the private
 * constructor leaves the class for static use.
 */
package app.core;

/**
 * Entry of ChooseStateViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class ChooseStateViewModelKeyModule {
    private ChooseStateViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
