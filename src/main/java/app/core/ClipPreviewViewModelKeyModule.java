/*
 * provide() always returns true, so only the presence of the entry matters, and the private
 * constructor keeps the class static-only.
 */
package app.core;

/**
 * Entry of ClipPreviewViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class ClipPreviewViewModelKeyModule {
    private ClipPreviewViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
