/*
 * Calls the HomePreferences constructor directly. HomeViewModel keeps the discount banner's start
 * time and its closed flag there.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new HomePreferences; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class HomePreferencesFactory {
    private HomePreferencesFactory() {
    }

    public static HomePreferences provide(Context context) {
        return new HomePreferences(context);
    }
}
