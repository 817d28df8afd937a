/*
 * provide always returns true, the value the set entry carries; the private constructor blocks any
 * instances of this class.
 */
package app.core;

/**
 * Entry of OnboardingViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class OnboardingViewModelKeyModule {
    private OnboardingViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
