/*
 * Non-instantiable and stateless; the context is the only input handed to PremiumPreferences.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new PremiumPreferences; it keeps its data in shared preferences.
 */
public final class ErrorReporterFactory {
    private ErrorReporterFactory() {
    }

    public static PremiumPreferences provide(Context context) {
        return new PremiumPreferences(context);
    }
}
