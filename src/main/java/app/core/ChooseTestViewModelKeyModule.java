/*
 * provide() always returns true, so the entry's presence is all it records, and the private
 * constructor leaves only static use.
 */
package app.core;

/**
 * Entry of ChooseTestViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class ChooseTestViewModelKeyModule {
    private ChooseTestViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
