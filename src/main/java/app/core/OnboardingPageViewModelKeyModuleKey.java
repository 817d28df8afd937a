/*
 * A compile-time constant inlined into each reader; changing it means recompiling the readers.
 */
package app.core;

/**
 * Key of OnboardingPageViewModel in the activity component's view model key set (the class name).
 */
public final class OnboardingPageViewModelKeyModuleKey {
    public static final String KEY = "app.core.QuizResultViewModel";

    private OnboardingPageViewModelKeyModuleKey() {
    }
}
