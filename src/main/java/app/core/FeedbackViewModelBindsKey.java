/*
 * Holds one string constant used as a key in the view model maps, and the private constructor
 * rules out instances.
 */
package app.core;

/**
 * Key of FeedbackViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class FeedbackViewModelBindsKey {
    public static final String KEY = "app.core.DebugBillingViewModel";

    private FeedbackViewModelBindsKey() {
    }
}
