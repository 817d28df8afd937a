/*
 * Constructs a DatabaseChangeChecker on the given context. Its instances share state only through
 * the "database_change" preferences.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new checker of the bundled question database's version.
 */
public final class DailyStatsStorageFactory {
    private DailyStatsStorageFactory() {
    }

    public static DatabaseChangeChecker provide(Context context) {
        return new DatabaseChangeChecker(context);
    }
}
