/*
 * Holds one string constant used as a key, and the private constructor rules out instances.
 */
package app.core;

/**
 * Key of FeedbackViewModel in the activity component's view model key set (the class name).
 */
public final class FeedbackViewModelKeyModuleKey {
    public static final String KEY = "app.core.DebugBillingViewModel";

    private FeedbackViewModelKeyModuleKey() {
    }
}
