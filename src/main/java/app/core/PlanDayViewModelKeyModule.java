/*
 * The provide method always returns true, which places this view model in the key set.
 */
package app.core;

/**
 * Entry of PlanDayViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class PlanDayViewModelKeyModule {
    private PlanDayViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
