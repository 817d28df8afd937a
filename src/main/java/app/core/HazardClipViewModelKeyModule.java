/*
 * provide() always returns true, because the listing itself is the entry and no other value is
 * attached.
 */
package app.core;

/**
 * Entry of HazardClipViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class HazardClipViewModelKeyModule {
    private HazardClipViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
