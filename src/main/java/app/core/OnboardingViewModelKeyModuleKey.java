/*
 * A compile-time constant inlined into each reader; changing it means recompiling the readers.
 */
package app.core;

/**
 * Key of OnboardingViewModel in the activity component's view model key set (the class name).
 */
public final class OnboardingViewModelKeyModuleKey {
    public static final String KEY = "app.core.PatrolTestViewModel";

    private OnboardingViewModelKeyModuleKey() {
    }
}
