/*
 * Holds one string constant that view model lookups use as a map key.
 */
package app.core;

/**
 * Key of ProfilePremiumViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ProfilePremiumViewModelBindsKey {
    public static final String KEY = "app.core.ItemSelectionViewModel";

    /**
     * Private, and nothing here calls it, so no instance is ever made.
     */
    private ProfilePremiumViewModelBindsKey() {
    }
}
