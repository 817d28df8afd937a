/*
 * A static provider whose only job is to mark the view model as present in the key set.
 */
package app.core;

/**
 * Entry of ProfilePremiumViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class ProfilePremiumViewModelKeyModule {
    private ProfilePremiumViewModelKeyModule() {
    }

    /**
     * Always true, because being listed is all that this entry reports.
     */
    public static boolean provide() {
        return true;
    }
}
