/*
 * Carries the same string as PaywallViewModelBindsKey.KEY, kept equal by hand.
 */
package app.core;

/**
 * Key of PaywallViewModel in the activity component's view model key set (the class name).
 */
public final class PaywallViewModelKeyModuleKey {
    public static final String KEY = "app.core.PaywallViewModel";

    private PaywallViewModelKeyModuleKey() {
    }
}
