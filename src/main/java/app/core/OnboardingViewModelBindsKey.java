/*
 * A static final String constant, inlined into every reader, so changing it requires rebuilding
 * them.
 */
package app.core;

/**
 * Key of OnboardingViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class OnboardingViewModelBindsKey {
    public static final String KEY = "app.core.PatrolTestViewModel";

    private OnboardingViewModelBindsKey() {
    }
}
