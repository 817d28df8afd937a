/*
 * Holds only the key-set string, and the private constructor keeps the class from being
 * instantiated.
 */
package app.core;

/**
 * Key of ProfilePremiumViewModel in the activity component's view model key set (the class name).
 */
public final class ProfilePremiumViewModelKeyModuleKey {
    public static final String KEY = "app.core.ItemSelectionViewModel";

    private ProfilePremiumViewModelKeyModuleKey() {
    }
}
