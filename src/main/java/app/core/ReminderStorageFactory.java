/*
 * Static factory that delegates to RateUsProvider to create the PreferenceStore for the given
 * context.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new store over the rate-us shared preferences.
 */
public final class ReminderStorageFactory {
    private ReminderStorageFactory() {
    }

    public static PreferenceStore provide(Context context) {
        return RateUsProvider.INSTANCE.createPreferenceStore(context);
    }
}
