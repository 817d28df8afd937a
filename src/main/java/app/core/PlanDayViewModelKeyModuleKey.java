/*
 * Carries the same string as PlanDayViewModelBindsKey.KEY, kept equal by hand.
 */
package app.core;

/**
 * Key of PlanDayViewModel in the activity component's view model key set (the class name).
 */
public final class PlanDayViewModelKeyModuleKey {
    public static final String KEY = "app.core.ExamDateViewModel2";

    private PlanDayViewModelKeyModuleKey() {
    }
}
