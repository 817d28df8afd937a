/*
 * The string is not tied to the class by the compiler, so it must be kept in step by hand.
 */
package app.core;

/**
 * Key of PaywallViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class PaywallViewModelBindsKey {
    public static final String KEY = "app.core.PaywallViewModel";

    private PaywallViewModelBindsKey() {
    }
}
