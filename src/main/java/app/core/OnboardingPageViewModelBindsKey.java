/*
 * Being a static final String constant, it is inlined into every reader, so changing it requires
 * rebuilding those readers.
 */
package app.core;

/**
 * Key of OnboardingPageViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class OnboardingPageViewModelBindsKey {
    public static final String KEY = "app.core.QuizResultViewModel";

    private OnboardingPageViewModelBindsKey() {
    }
}
