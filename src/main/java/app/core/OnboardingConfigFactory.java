/*
 * Static, so the graph can call it without an instance; it forwards the call to ProvidersModule's
 * createPreferences.
 */
package app.core;

/**
 * Each call builds a new DeepLinkHandler; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class OnboardingConfigFactory {
    private OnboardingConfigFactory() {
    }

    public static DeepLinkHandler provide() {
        return ProvidersModule.INSTANCE.createPreferences();
    }
}
