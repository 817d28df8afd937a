/*
 * This class cannot be instantiated. Each AppInfo it returns uses the application's app_info
 * preferences, so separate instances share the stored data.
 */
package app.core;

import android.app.Application;

/**
 * Each call builds a new AppInfo; scoping, where the graph wants it, comes from the provider that
 * wraps this call.
 */
public final class AnalyticsFactory {
    private AnalyticsFactory() {
    }

    public static AppInfo provide(Application application) {
        return new AppInfo(application);
    }
}
